package com.sun.mep.client.api;

/**
 * This class describes the synchronization type which a client wants to trigger.
 */
public class SyncType {
	/** e.g. two-way sync */
	public static final int FAST_SYNC_VALUE = 1;
	
	/** e.g. slow sync */
	public static final int SLOW_SYNC_VALUE = 2;
	
	/** e.g. one way sync from client */
	public static final int ONE_WAY_CLIENT_SYNC_VALUE = 3;
	
	/** e.g. refresh sync from client */
	public static final int BACKUP_SYNC_VALUE = 4;
	
	/** e.g. one way sync from server */
	public static final int ONE_WAY_SERVER_SYNC_VALUE = 5;
	
	/** e.g. refresh sync from server */
	public static final int RESTORE_SYNC_VALUE = 6;
	
	
	
	/**
	 * Each constant is the only instance for its code because the constructor is private, so
	 * instances can be compared with ==. The int value is the code for the sync type.
	 */
	public static final SyncType FAST_SYNC = 
		new SyncType("Two-way sync", FAST_SYNC_VALUE);
		
	public static final SyncType SLOW_SYNC = 
		new SyncType("Slow sync", SLOW_SYNC_VALUE);
	
	public static final SyncType ONE_WAY_CLIENT_SYNC = 
		new SyncType("One-way sync from client", ONE_WAY_CLIENT_SYNC_VALUE);
	
	public static final SyncType BACKUP_SYNC = 
		new SyncType("Refresh sync from client", BACKUP_SYNC_VALUE);
	
	public static final SyncType ONE_WAY_SERVER_SYNC = 
		new SyncType("One-way sync from server", ONE_WAY_SERVER_SYNC_VALUE);
	
	public static final SyncType RESTORE_SYNC = 
		new SyncType("Refresh sync from server", RESTORE_SYNC_VALUE);
	
	
	private String description;
	private int value;
	
	/**
	 * The description is display text only. Nothing here looks a type up by it.
	 */
	private SyncType(String description, int value) {
		this.description = description;
		this.value = value;
	}
	
	/**
	 * The code from the *_VALUE constants, from 1 (two-way) to 6 (refresh from server).
	 */
	public int getValue() {
		return value;
	}
	
	public String getDescription() {
		return description;
	}

}
