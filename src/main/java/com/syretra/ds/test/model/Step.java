/*
 * One test step. run applies the optional client preparation and then the server preparation,
 * skipping either if it is null. It then syncs in syncMode and asserts the expected client and
 * server item ids.
 */
package com.syretra.ds.test.model;

import com.syretra.commons.util.List;
import com.syretra.ds.test.context.MySyncmlTestCaseContext;

public class Step {

	private MySyncmlTestCaseContext context;
	
	private int id;
	
	private ClientPrep clientPrep;
	
	private ServerPrep serverPrep;
	
	private String syncMode;
	
	
	private List clientItems;
	
	private List serverItems;


	
	public Step(MySyncmlTestCaseContext context) {
		super();
		this.context = context;
	}


	/**
	 * The steps must run in this order so that assertions check state after both preparations and
	 * the sync.
	 */
	public void run() {
		if(clientPrep != null) {
			clientPrep.run();
		}
		if(serverPrep != null) {
			serverPrep.run();
		}
		context.sync(syncMode);
		// The fields are passed directly, so if no item was ever added and the getter was never
		// called, null reaches the assert methods rather than an empty list.
		context.assertClientItems(clientItems);
		context.assertServerItems(serverItems);
	}

	

	public List getClientItems() {
		if(clientItems == null) {
			clientItems = new List();
		}
		return clientItems;
	}
	
	public void addClientItem(String clientItem) {
		getClientItems().add(clientItem);
	}
	
	public ClientPrep getClientPrep() {
		return clientPrep;
	}


	public void setClientPrep(ClientPrep clientPrep) {
		this.clientPrep = clientPrep;
	}


	/**
	 * The id is stored only; run does not use it.
	 */
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public List getServerItems() {
		if(serverItems == null) {
			serverItems = new List();
		}
		return serverItems;
	}
	
	public void addServerItem(String serverItem) {
		getServerItems().add(serverItem);
	}


	public ServerPrep getServerPrep() {
		return serverPrep;
	}


	public void setServerPrep(ServerPrep serverPrep) {
		this.serverPrep = serverPrep;
	}


	public String getSyncMode() {
		return syncMode;
	}


	public void setSyncMode(String syncMode) {
		this.syncMode = syncMode;
	}
	

}
