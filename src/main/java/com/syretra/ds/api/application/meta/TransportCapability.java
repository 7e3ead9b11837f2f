package com.syretra.ds.api.application.meta;

import com.syretra.commons.util.List;

/**
 * Holds informations about transport capabilities of a sync application.
 * 
 */
public class TransportCapability {

    private String type;

    private String version;

    /**
     * If this capabilities support field level replace synchronization.
     */
    private boolean fieldLevel;

    /**
     * List of properties. 
     */
    private List properties;

    
    /**
     * version defaults to null and fieldLevel to false.
     */
    public TransportCapability(String type) {
        this(type, null, false);
    }

    public TransportCapability(String type, String version) {
        this(type, version, false);
    }

    /**
     * type, version and fieldLevel have no setters, so they are fixed once constructed.
     */
    public TransportCapability(String type, String version, boolean fieldLevel) {
    	this.type = type;
    	this.version = version;
        this.fieldLevel = fieldLevel;        
    }
    
    
    
    /*
     * prop. methods
     */
    /**
     * This lists all properties which are supported by this Capability.
     * 
     * @return properties
     */
    public List getProperties() {
        // Created on first access, so callers always get a list they can add to.
        if (properties == null) {
            properties = new List();
        }
        return properties;
    }

    /**
     * The type of this capability.
     * 
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * The version of this capability.
     * 
     * @return version
     */
    public String getVersion() {
        return version;
    }


    /**
     * Whether this capability supports field level replace synchronization.
     * 
     * @return true if field level sync is supported
     */
    public boolean isFieldLevel() {
        return fieldLevel;
    }

    /**
     * The list is created here too, so adding works without calling getProperties first.
     * Properties can only grow; nothing here removes them.
     */
    public void addProperty(Property property) {
        if (properties == null) {
            properties = new List();
        }
        properties.add(property);
    }
}
