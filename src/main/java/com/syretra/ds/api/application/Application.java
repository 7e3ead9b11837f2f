package com.syretra.ds.api.application;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;

public interface Application{
    
	/* ----- ----- Lifecycle Methods ----- ----- */
	
	public long getLastTimeStamp();
    /**
     * The unit and epoch of the time stamp are not fixed by this interface.
     */
    public void setLastTimeStamp(long timeStamp);


    public boolean isActive();
    public void setActive(boolean active);
    
    public String getDataType();
    public void setDataType(String type);
    
    /** 
     * @return String 
     */
    public String getLocalURI();

    /**
     * @return String
     */
    public String getRemoteURI();

    
    /* ----- ----- Datastore Methods ----- ----- */
    
    /** Add an item
     * 
     * @return AppItem
     */
    AppItem addItem(AppItem item); 

    /** Replace an item
     * 
     * @return AppItem
     */
    AppItem replaceItem(AppItem item);

    /** Delete an item
     */
    void delete(AppItem item);

    /*
     * Methods for Synchronisation.
     */

    /**
     * Allows access to all items for synchronization
     * @return List
     *
     */
    List getAllItems();
    /**
     * These change lists and getAllItems all return the Vector-based commons List, not
     * java.util.List.
     */
    List getNewItems();
    List getUpdatedItems();
    List getDeletedItems();

    /**
     * No ordering between beginSync and commit is enforced by this interface.
     */
    void commit();
    void beginSync();
    
    /* ----- ----- Metadata Methods ----- ----- */
    
    AppInf getAppInf();
    
    void reset();
}//end interface
