/*
 * Works out what a sync changed by taking snapshots of business object names. SyncManager calls
 * preSync before the sync and postSync only after the sync succeeds. preSync compares the current
 * names with the snapshot left by the last postSync to get client changes, and postSync compares
 * its own snapshot with preSync's to get server changes. Updates are names not newly added whose
 * file was modified after the other call's timestamp. The count getters instead query the
 * edit-item use case for the "files" application.
 */
package com.sun.mep.client.api;

import com.syretra.ds.api.application.standard.StandardApplication;
import com.syretra.ds.api.business.IEditItemUseCase;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/** <p>
 *  Tells the client what additions, updates and deletions are outstanding
 *  on both the client and the server.  The client uses this information in order to
 *  present messages to the user such as "There were 4 new records that were
 *  downloaded".
 * </p>
 *
 */

public class SyncResults {
	
	private SyncManager syncManager;
	private IEditItemUseCase editItemUseCase;
	private StandardApplication stdApp;
	/**
	 * Key into the use case's sync items map for every count getter.
	 */
	private static final String applicationURI = "files";
	private Vector prevSyncBOs;
	/**
	 * Names after the last successful sync; empty before the first, so every file then counts as a
	 * client addition.
	 */
	private Vector currSyncBOs;
	/**
	 * The list fields stay null until preSync or postSync first sets them, so the list getters
	 * return null before any sync.
	 */
	private Vector clientAdditions;
	private Vector clientUpdates;
	private Vector clientDeletions;
	private Vector serverAdditions;
	private Vector serverUpdates;
	private Vector serverDeletions;
	private long preSyncTime = 0L;
	/**
	 * 0 before the first postSync; with currSyncBOs still empty, every file is an addition then,
	 * so this timestamp is not used.
	 */
	private long postSyncTime = 0L;
	
	SyncResults(SyncManager m,
	IEditItemUseCase eiuc,
	StandardApplication stdApp) {
		syncManager = m;
		editItemUseCase = eiuc;
		this.stdApp = stdApp;
		prevSyncBOs = new Vector();
		currSyncBOs = new Vector();
	}
	
	
	public int getClientAdditions() {
		// Each call looks up the map again, so the counts follow the use case's state rather than
		// the lists held here.
		return editItemUseCase.getSyncItemsMap(applicationURI).getAdd_client();
	}

	public Vector listClientAdditions() {
		return clientAdditions;
	}
	
	public int getClientUpdates() {
		return editItemUseCase.getSyncItemsMap(applicationURI).getUpdate_client();
	}

	public Vector listClientUpdates() {
		return clientUpdates;
	}
	
	public int getClientDeletions() {
		return editItemUseCase.getSyncItemsMap(applicationURI).getDelete_client();
	}

	public Vector listClientDeletions() {
		return clientDeletions;
	}
	
	public int getServerAdditions() {
		return editItemUseCase.getSyncItemsMap(applicationURI).getAdd_server();
	}    

	public Vector listServerAdditions() {
		return serverAdditions;
	}
	
	public int getServerUpdates() {
		return editItemUseCase.getSyncItemsMap(applicationURI).getUpdate_server();
	}   

	public Vector listServerUpdates() {
		return serverUpdates;
	}
	
	public int getServerDeletions() {
		return editItemUseCase.getSyncItemsMap(applicationURI).getDelete_server();
	}

	public Vector listServerDeletions() {
		return serverDeletions;
	}
	
	/**
	 * Compares the files now with currSyncBOs, the files after the last successful sync, which
	 * only postSync moves on; prevSyncBOs keeps the files before this sync for postSync.
	 */
	void preSync() {
		preSyncTime = System.currentTimeMillis();
		try {
			// Copied so later changes to storage's list do not alter the snapshot.
			prevSyncBOs = copy(this.syncManager.getBusinessObjectStorage().
				listBusinessObjectNames());
			
			clientAdditions = diff(prevSyncBOs, currSyncBOs);
			clientDeletions = diff(currSyncBOs, prevSyncBOs);
			// Client updates are known files modified since the last sync ended, e.g. a file
			// changed at 1500 ms after a postSync at 1000 ms is listed.
			clientUpdates = calcUpdates(prevSyncBOs, clientAdditions, postSyncTime);
		} catch (IOException ex) {
			// On failure prevSyncBOs and the client lists keep their previous values.
			ex.printStackTrace();
		}
	}
		
	void postSync() {
	
		postSyncTime = System.currentTimeMillis();
		try {
			currSyncBOs = copy(this.syncManager.getBusinessObjectStorage().
				listBusinessObjectNames());
			
			serverAdditions = diff(currSyncBOs, prevSyncBOs);
			serverDeletions = diff(prevSyncBOs, currSyncBOs);
			// Measured from preSyncTime, so any file modified after preSync started counts,
			// whichever side changed it.
			serverUpdates = calcUpdates(currSyncBOs, serverAdditions, preSyncTime);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	private Vector calcUpdates(Vector boNames, Vector additions, long tstamp) {
	
		Vector results = new Vector();
		
		for (int i = 0; i < boNames.size(); i++) {
			String boName = (String) boNames.elementAt(i);
			// Added names are skipped so a new file is never reported as both an addition and an
			// update.
			if (additions.contains(boName)) {
				continue;
			} else {
				FileConnection fc = null;
				try {
					fc = getFile(boName);
					long lastMod = fc.lastModified();
					// Strictly later: a file modified exactly at tstamp is not listed.
					if (lastMod > tstamp) {
						results.addElement(boName);
					}
				} catch (IOException ioe) {
					// entries whose file can't be opened are skipped
				} finally {
					if (fc != null) {
						try {
							fc.close();
						} catch (IOException ioe) {}
					}
				}
			}
		}
		
		return results;
	}
	
	private FileConnection getFile(String name) throws IOException {
		// The name is appended directly to the root, so the root must end with any separator
		// needed.
		return (FileConnection) Connector.open("file:///" +
			syncManager.getFilesystemRoot() + name);
	}
	
	private Vector diff(Vector lhs, Vector rhs) {
		Vector results = new Vector();
		for (int i = 0; i < lhs.size(); i++) {
			String s = (String) lhs.elementAt(i);
			// Vector.contains compares by equals, so names match by content, and the result keeps
			// the order of lhs.
			if (!rhs.contains(s)) {
				results.addElement(s);
			}
		}
		return results;
	}

	private Vector copy(Vector v) {
	
		// A null list gives null instead of an empty Vector.
		if (v == null) {
			return null;
		}
		
		Vector result = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			result.addElement(v.elementAt(i));
	        }
        	return result;
    	}
	
}
