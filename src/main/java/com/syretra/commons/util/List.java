package com.syretra.commons.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Subclass of Vector, so every method is synchronized and equals compares elements pairwise in
 * order.
 */
public class List extends Vector {

    public List(){
    }

    /**
     * Drains the enumeration completely; afterwards it has no more elements to hand out.
     */
    public List(Enumeration e){
        while(e.hasMoreElements()){
            this.addElement(e.nextElement());
        }
    }

    /**
     * True when every element of the given list is also in this one (order and count ignored).
     */
    public boolean containsAll(List list){
        for(int i = 0; i < list.size(); i++){
            if(!contains(list.elementAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * A new list of the elements of this one that the given list does not contain, in order.
     */
    public List without(List list){
        List result = new List();
        for(int i = 0; i < size(); i++){
            if(!list.contains(elementAt(i))){
                result.addElement(elementAt(i));
            }
        }
        return result;
    }

    /**
     * Appends at the end, exactly like addElement, and returns true. CLDC's Vector has no add.
     */
    public boolean add(Object o){
        addElement(o);
        return true;
    }

    /**
     * An index outside 0..size()-1 throws, as Vector.elementAt does.
     */
    public Object get(int index){
        return elementAt(index);
    }

    public void clear(){        
        removeAllElements();
    }

    // not implemented, does nothing
    public void addLast(Object o){
    }

    // not implemented, always returns null
    public Object removeFirst(){
        return null;
    }

}
