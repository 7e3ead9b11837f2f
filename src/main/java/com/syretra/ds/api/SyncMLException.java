/*
 * A checked exception that keeps all detail in its message text; a given cause adds only its
 * message.
 */
package com.syretra.ds.api;

public class SyncMLException extends Exception{ 
    
	private static final long serialVersionUID = 1L;

	/*
     * Constructors
     */
    public SyncMLException() {
        super();
    }

    public SyncMLException(String message) {
        super(message);
    }
    
    /**
     * Joins both texts with one space, e.g. "sync failed" and cause "timeout" give "sync failed
     * timeout"; cause must not be null.
     */
    public SyncMLException(String message, Throwable cause) {
        super(message+" "+cause.getMessage());
    }

    public SyncMLException(Throwable cause) {
        super(cause.getMessage());
    }
   
}//end class
