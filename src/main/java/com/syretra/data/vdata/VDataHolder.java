package com.syretra.data.vdata;

import com.syretra.commons.util.List;

/**
 * Holds the informations of a VCARD like type, properties, attributes and data, 
 * 
 */
public class VDataHolder {
    
    /**
     * VCARD, VEVENT..
     */
    private String type;
    
    /**
     * List of VProperties
     */
    private List vProerties;
    
    /**
     * List of child VDataHolders
     */
    private List children;
    
    /**
     * vData can be part of a VDataContainter
     */
    private VDataHolder parent;
    
    
    /**
     * Returns the type.
     * @return String
     */
    public String getType() {
        // A null type is replaced by "", so equals can call getType().equals without a null check.
        if(type == null){
            type = "";
        }
        return type;
    }

    /**
     * Sets the type.
     * @param name The type to set
     */
    public void setType(String name) {
        type = name;
    }

    
    /**
     * @return Returns the parent.
     */
    public VDataHolder getParent() {
        return parent;
    }
    /**
     * @param parent The parent to set.
     */
    public void setParent(VDataHolder parent) {
        this.parent = parent;
    }
    
    public boolean hasParent(){
        // returns true, if parent not null
        return parent != null;
    }
    
    /**
     * Returns children, ever returns an object
     * @return List of children
     */
    public List getChildren(){
        // Created on first access, so getChildren never returns null.
        if(children == null){
            children = new List();
        }
        return children;
    }
    
    
    public void addChild(VDataHolder child){
        // A null child is ignored. Otherwise parent is set before the child is stored, so every
        // stored child points back to this holder.
        if(child == null){ 
            return;
        }else{
            child.setParent(this);
            getChildren().add(child);
        }
    }
    
    
    /**
     * Like getChildren, this never returns null.
     */
    public List getVProerties(){
        if(vProerties == null){
            vProerties = new List();
        }
        return vProerties;
    }
    
    public void addVProperty(VProperty vProperty){
        getVProerties().add(vProperty);
    }
    
    public boolean equals(Object obj){
        // Identity shortcut. Object.equals here is the same as obj == this.
        if(super.equals(obj)){
            return true;
        }else{
            if(!(obj instanceof VDataHolder)){
                return false;
            }else{
                VDataHolder other = (VDataHolder)obj;
                // Children and properties are compared element by element in list order. Parent is
                // not compared, so the comparison only walks downward and never loops back through
                // a parent.
                return 
                    getType().equals(other.getType()) &&
                    getChildren().equals(other.getChildren()) &&
                    getVProerties().equals(other.getVProerties());
            }//end if
        }//end if
    }
}//end class
