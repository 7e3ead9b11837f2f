/*
 * Base for sync applications that send item changes and change queries to an ISyncDataConnector
 * and wrap the returned ids in StandardAppItem objects. A sync cycle runs beginSync, which hands
 * the connector the last commit timestamp and the known ids, then the item calls, then commit.
 * Commit stores the connector's new timestamp, reloads the known ids and passes both to the
 * subclass hook commitToFile. applicationDAO must be set, by a subclass constructor or by
 * setApplicationDAO, before any item or sync method runs.
 */
package com.syretra.ds.api.application.standard;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.AppItem;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.storage.ISyncDataConnector;

public abstract class StandardApplication implements Application {

	protected long lastTimeStamp;
	protected long lastCommitTimeStamp;
	protected String localURI;
	protected String remoteURI;
	protected boolean active;
	protected ISyncDataConnector applicationDAO;
	/**
	 * Ids read from the connector at the last commit. This stays null until then unless it is set,
	 * and getKnownKeys turns null into an empty list.
	 */
	protected List knownKeys;
	protected String dataType;
	protected AppInf appInf;
	
	protected String LastSyncData = "LastSync.txt";
	protected String defaultRoot;

	public long getLastTimeStamp() {
		return lastTimeStamp;
	}

	public String getLocalURI() {
		return localURI;
	}

	public String getRemoteURI() {
		return remoteURI;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setLastTimeStamp(long timeStamp) {
		this.lastTimeStamp = timeStamp;
	}

	/**
	 * The connector stores the item's data under its remote URI and returns the new local id, and
	 * the result pairs the two without data. A null item gives null without touching the
	 * connector.
	 */
	public AppItem addItem(AppItem item) {
		
		if(item == null){
			return null;
		}
		
		String remoteURI = item.getRemoteURI();
		String localURI = this.applicationDAO.createSyncDataObject(remoteURI, item.getData());
		

		return new StandardAppItem(localURI, remoteURI);
	}

	/**
	 * Needs a non-null item, unlike addItem and replaceItem.
	 */
	public void delete(AppItem item) {
		this.applicationDAO.removeSyncDataObjectById(item.getLocalURI());
	}

	public AppItem replaceItem(AppItem item) {
		if(item == null){
			return null;
		}
		String locUri = this.applicationDAO.updateSyncDataObject(item.getLocalURI(), item.getData());
		
		// The item's local URI is passed to the DAO, which returns the URI the update was stored
		// under. The result links it with the item's remote URI and carries no data.
		return new StandardAppItem(locUri, item.getRemoteURI());
	}

	public void beginSync() {
		
		System.out.println("Standard Application- LastcommitTimeStamp:"+this.lastCommitTimeStamp);
		this.applicationDAO.begin(this.lastCommitTimeStamp, this.getKnownKeys());
		
	}
		
	/**
	 * The timestamp is taken from the connector before the ids are reloaded. lastTimeStamp is
	 * passed on unchanged, since commit never sets it.
	 */
	public void commit() {
	
		this.lastCommitTimeStamp = this.applicationDAO.comit();
		this.knownKeys = this.applicationDAO.getSyncDataObjectIds();
		commitToFile(lastTimeStamp,lastCommitTimeStamp,knownKeys);
	}
	
	protected abstract void commitToFile(long lastTimeStamp,long commitTimeStamp,List knownIds);

	public List getAllItems() {

		return createApplicationItems(this.applicationDAO.getSyncDataObjectIds());
	}

	/**
	 * Deleted entries carry only their id, so getData returns null for them.
	 */
	public List getDeletedItems() {
		return createDeletedApplicationItems(this.applicationDAO.findAllRemovedIds());
	}

	public List getNewItems() {
		return createApplicationItems(this.applicationDAO.findAllNewIds());
	}

	public List getUpdatedItems() {
		return createApplicationItems(this.applicationDAO.findAllUpdatedIds());
	}
	
	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType=dataType;
            
	}

	public AppInf getAppInf() {
		
		return this.appInf;
	}
	

	private List getKnownKeys() {
		if(this.knownKeys==null){
			this.knownKeys = new List();
		}
		return this.knownKeys;
	}
	
	
	/**
	 * Each key is cast to String and turned into an item with one connector lookup for its data,
	 * keeping the key order.
	 */
	private List createApplicationItems(List keys) {
		List result = new List();
		for(int i = 0;i<keys.size();i++){
			String key = (String)keys.get(i);
			result.add(createApplicationItem(key));
			
		}
		return result;
		
	}

	private AppItem createApplicationItem(String key) {
		return new StandardAppItem(key, applicationDAO.getSyncDataObjectById(key));
	}


	private List createDeletedApplicationItems(List keys) {
		List result = new List();
		for(int i = 0;i<keys.size();i++){
			String key = (String)keys.get(i);
			result.add(createDeletedApplicationItem(key));
			
		}
		return result;
	}

	private AppItem createDeletedApplicationItem(String key) {
		return new StandardAppItem(key);
	}

	/**
	 * Dropping the known ids makes the next beginSync send an empty list.
	 */
	public void reset() {
		this.knownKeys = null;
		this.applicationDAO.reset();
		
	}

	public ISyncDataConnector getApplicationDAO() {
		return applicationDAO;
	}

	public void setApplicationDAO(ISyncDataConnector applicationDAO) {
		this.applicationDAO = applicationDAO;
		
	}

	public long getLastCommitTimeStamp() {
		return lastCommitTimeStamp;
	}

	public void setLastCommitTimeStamp(long lastCommitTimeStamp) {
		this.lastCommitTimeStamp = lastCommitTimeStamp;
	}

	public void setAppInf(AppInf appInf) {
		this.appInf = appInf;
		
	}

	public void setKnownKeys(List knownKeys) {
		this.knownKeys = knownKeys;
	}

	public void setLocalURI(String localURI) {
		this.localURI = localURI;
		
	}

	public void setRemoteURI(String remoteURI) {
		this.remoteURI = remoteURI;
		
	}
}
