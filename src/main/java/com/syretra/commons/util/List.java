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

    // not implemented, always returns false
    public boolean containsAll(List list){
        return false;
    }

    /**
     * Appends at the end, exactly like addElement.
     */
    public void add_2(Object o){
        addElement(o);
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
