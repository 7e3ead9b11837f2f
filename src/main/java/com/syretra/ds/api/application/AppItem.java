package com.syretra.ds.api.application;

public interface AppItem {
    
    /**
     * 
     * @return String - remote URI
     */
    public String getRemoteURI();
    
    
    /**
     * 
     * @return String - local URI
     */
    public String getLocalURI();
    
    
    /**
     * This interface does not fix the type of the returned payload.
     */
    public Object getData();

}//end interface
