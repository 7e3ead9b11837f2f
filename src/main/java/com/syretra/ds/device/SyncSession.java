package com.syretra.ds.device;

import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.List;
import com.syretra.ds.api.application.AppItem;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.storage.SyncItemsMap;
import com.syretra.ds.device.packages.receive.PackageTwo;
import com.syretra.ds.device.packages.receive.ReceivePackage;
import com.syretra.ds.device.packages.send.PackageOne;
import com.syretra.ds.device.packages.send.SendPackage;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.metainfo.Anchor;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Add;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.Cred;
import com.syretra.ds.protocol.reppro.Delete;
import com.syretra.ds.protocol.reppro.ISyncBodyCommand;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Replace;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.Source;
import com.syretra.ds.protocol.reppro.Status;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.Target;
import com.syretra.ds.protocol.reppro.VerDTD;
import com.syretra.ds.protocol.reppro.VerProto;
import com.syretra.ds.protocol.util.CredentialFactory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements ISyncSession to be used for a device SyncML session.
 * 
 */
public class SyncSession implements ISyncSession {

	// reference to the current device information
	private Device device;

	// alert code for this session
	private AlertCode alertCode;

	// abstraction responsible for package sending capabilities
	private SendPackage sendPackage;

	// abstraction responsible for package receiving capabilities
	private ReceivePackage receivePackage;

	// message send counter per session
	private int messageCounter;

	// a set of applications that should be synced
	private Hashtable applicationMap;

	// current synchronization alert code for each application
	private Hashtable applicationAlertCodeMap;

	// list of changed items for each application
	private Hashtable applicationSyncedItemsMap;

	// shared per-application log of synced items
	private SyncItemsMap syncItmesMap;

	// a unique session Id
	private String sessionId;

	// credential type overriding the device default, if set
	private DataType requestedCredType;

	// session finalization status
	private boolean finished;

	// session start time, used as the next sync anchor
	private long timestamp;

	// next cmdID to be added to commands
	private int nextCmdId;

	// URL to which messages will be sent
	private String syncURL;

	// list of results received from server
	private List results;

	// list of statuses to be send to server
	private List statuses;

	// store last messageId already received
	private String receivedMessageId;

	// an item has been deleted from device db
	private boolean itemDeleted;

	// sync manager providing extra header properties
	private SyncManager syncMgr;

	// Session sync  stats
	private int add_client;
	private int add_server;
	private int update_client;
	private int update_server;
	private int delete_client;
	private int delete_server;
	
	/**
	 * Create a new device SyncML session.
	 * 
	 * @param deviceDetails
	 *            access to the current device information
	 * @param alertCode
	 *            default alertCode for the session
	 * @param syncMgr
	 *            sync manager whose properties are sent as header EMI
	 */
	public SyncSession(Device deviceDetails, AlertCode alertCode,
			String sessionId, SyncManager syncMgr) {
		this.device = deviceDetails;
		this.alertCode = alertCode;
		this.sessionId = sessionId;
		messageCounter = 0;
		sendPackage = new PackageOne(this);
		receivePackage = new PackageTwo(this);
		timestamp = System.currentTimeMillis();

		results = new List();
		applicationMap = new Hashtable();
		applicationAlertCodeMap = new Hashtable();
		applicationSyncedItemsMap = new Hashtable();
		statuses = new List();
		syncItmesMap = SyncItemsMap.getInstance();
		// reset session sync stats
		add_client = 0;
		add_server = 0;
		update_client = 0;
		update_server = 0;
		delete_client = 0;
		delete_server = 0;
		this.syncMgr = syncMgr;

	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Generates the message for init, package 1 or package 3 depending on the
	 * current state of the session.
	 * 
	 * @return the request message for the current SyncML session
	 */
	public SyncML nextRequestMessage() {
		messageCounter++;
		// The cmdID counter restarts for every outgoing message after the statuses it carries,
		// which handleResponseMessage numbered from 1, while messageCounter keeps rising, so the
		// first message of a session has MsgID "1".
		nextCmdId = statuses.size() + 1; // reset cmdID counter for each message
		return sendPackage.createMessage();
	}

	/**
	 * Processes the response message (package 2 or package 4) depending on the
	 * current state of the session.
	 * 
	 * @param responseMessage
	 *            to be processed
	 * @throws SessionException 
	 */
	public void handleResponseMessage(SyncML responseMessage) throws SessionException {
		// clear the list when we process each message; its statuses are numbered from 1
		results.clear();
		statuses.clear();
		nextCmdId = 1;
		receivePackage.handleResponseMessage(responseMessage);
	}

	/**
	 * Adds an application to be synced in new SyncML session. Also calls
	 * application.beginSync().
	 * 
	 * @param application
	 *            to be synced with server
	 */
	public void addApplication(Application application) {
		// All per-application maps are keyed by local URI. Adding the same URI again replaces the
		// application and discards its recorded items.
		applicationMap.put(application.getLocalURI(), application);
		applicationAlertCodeMap.put(application.getLocalURI(), alertCode);
		applicationSyncedItemsMap
				.put(application.getLocalURI(), new List());
		// The shared log list for this URI starts empty again for every session.
		syncItmesMap.put(application.getLocalURI(), new List());
		
		// Only the session default alert code is checked here, and the reset happens before
		// beginSync.
		if(alertCode == AlertCode.REFRESH_FROM_SERVER){
			application.reset();
		}
		
		application.beginSync();
	}

	/**
	 * @see ISyncSession#getSessionId()
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @see ISyncSession#getDTDVersion()
	 */
	public VerDTD getDTDVersion() {
		return device.getDTDVersion();
	}

	/**
	 * @see ISyncSession#getProtocolVersion()
	 */
	public VerProto getProtocolVersion() {
		return device.getProtocolVersion();
	}

	/**
	 * @see ISyncSession#getMessageId()
	 */
	public String getMessageId() {
		// The MsgID is the count of requests created so far in this session.
		return String.valueOf(messageCounter);
	}

	/**
	 * @see ISyncSession#getServerURI()
	 */
	public String getServerURI() {
		return device.getServerURI();
	}

	/**
	 * @see ISyncSession#getClientURI()
	 */
	public String getClientURI() {
		return device.getClientURI();
	}

	/**
	 * @see ISyncSession#createSessionCredentials()
	 */
	public Cred createSessionCredentials() {
		String userName = device.getUsername();
		String password = device.getPassword();
		String nonce = device.getNonce();
		DataType type = device.getCredType();
		// A credential type requested for this session overrides the device default.
		if (requestedCredType != null) {
			type = requestedCredType;
		}
		return CredentialFactory.buildCredential(userName, password, nonce,
				type);
	}

	/**
	 * @see ISyncSession#creatHeaderMeta()
	 */
	public MetInf creatHeaderMeta() {
		MetInf meta = new MetInf();
		// max message size 600 KB
		meta.setMaxMsgSize("614400");
		// Each sync manager property is sent as one "key=value" EMI entry, in the order the
		// enumeration yields.
		Enumeration keys = syncMgr.getProperties().keys();
		while(keys.hasMoreElements()){
			Object key = keys.nextElement();
			Object value = syncMgr.getProperties().get(key);
			String emiStr = key.toString()+"="+value.toString(); 
			System.err.println("Adding EMI: "+emiStr);
			meta.addEMI(emiStr);
		}
		return meta;
	}

	/**
	 * @see ISyncSession#getStatuses()
	 */
	public List getStatuses() {
		return statuses;
	}

	/**
	 * @see ISyncSession#createAlert(java.lang.String)
	 */
	public Alert createAlert(String localURI) {
		Application application = (Application) applicationMap.get(localURI);
		if (application == null)
			return null;
		Alert alert = new Alert();
		alert.setCmdID(getNextCmdID());
		alert.setData(alertCode);
		Item item = new Item();
		Target target = new Target();
		target.setLocURI(application.getRemoteURI());
		item.setTarget(target);
		Source source = new Source();
		source.setLocURI(application.getLocalURI());
		item.setSource(source);
		MetInf meta = new MetInf();
		Anchor anchor = new Anchor();
		// Last is the previous session's Next. finish() stores this session's start time, so the
		// next session's Last equals this Next.
		anchor.setLast(application.getLastTimeStamp() + "");
		anchor.setNext(timestamp + "");
		meta.setAnchor(anchor);
		item.setMeta(meta);
		alert.addItem(item);
		return alert;
	}

	/**
	 * @see ISyncSession#getNextCmdID()
	 */
	public String getNextCmdID() {
		// This is a post-increment. After a reset to 1, the first status or command gets "1", the
		// next "2", and so on.
		return String.valueOf(nextCmdId++);
	}

	/**
	 * @see ISyncSession#getApplicationURIs()
	 */
	public Enumeration getApplicationURIs() {
		return applicationMap.keys();
	}

	/**
	 * Updates the send package.
	 * 
	 * @param sendPackage
	 *            abstraction responsible for package sending capabilities
	 */
	public void setSendPackage(SendPackage sendPackage) {
		this.sendPackage = sendPackage;
	}

	/**
	 * @see ISyncSession#setStatusOK(java.lang.String, java.lang.String,
	 *      java.lang.String)
	 */
	public void setStatusOK(String msgRef, String cmdRef, String cmd) {

	}

	/**
	 * @see ISyncSession#setSyncURL(java.lang.String)
	 */
	public void setSyncURL(String respURI) {
		this.syncURL = respURI;
	}

	/**
	 * @see ISyncSession#addResult(Results)
	 */
	public void addResult(Results _results) {
		results.add(_results);
	}

	/**
	 * @see ISyncSession#getResults()
	 */
	public List getResults() {
		return results;
	}

	/**
	 * @see ISyncSession#addStatusFor(ISyncBodyCommand, StatusCode)
	 */
	public void addStatusFor(ISyncBodyCommand syncBody, StatusCode code) {
		Status status = new Status();
		status.setCmdID(getNextCmdID());
		status.setData(code);
		status.setCmd(syncBody.getCommandString());
		// MsgRef is the last received MsgID, so setReceivedMessageId must run before statuses are
		// added for that message.
		status.setMsgRef(receivedMessageId);
		status.setCmdRef(syncBody.getCmdID());
		statuses.add(status);
	}

	/**
	 * @see ISyncSession#get(java.lang.String, DataType)
	 */
	public Object get(String locURI, DataType formatType) {
		return device.get(locURI, formatType, applicationMap.elements());
	}

	/**
	 * Updates the locURI with the new alertCode value.
	 * 
	 * @param locURI
	 *            application locURI to be updated
	 * @param alertCode
	 *            new Value for the alertCode
	 */
	public void setAlertCode(String locURI, AlertCode alertCode) {
		AlertCode oldAlertCode = (AlertCode) applicationAlertCodeMap
				.get(locURI);
		// The alert codes are compared by identity. The application is reset only when the code
		// actually changes to one of the two refresh-from-server codes.
		if (oldAlertCode != alertCode) {
			if(alertCode == AlertCode.REFRESH_FROM_SERVER || alertCode == AlertCode.REFRESH_FROM_SERVER_BY_SERVER){
				((Application)applicationMap.get(locURI)).reset();
			}
			applicationAlertCodeMap.put(locURI, alertCode);
		}
	}

	/**
	 * Updates reference of ReceivePackage reponsible with client package
	 * receiving capabilities.
	 * 
	 * @param receivePackage
	 *            to be set for the current session
	 */
	public void setReceivePackage(ReceivePackage receivePackage) {
		this.receivePackage = receivePackage;
	}

	/**
	 * Sets the status of the finish flag.
	 * 
	 * @param newValue
	 *            status of thye finish flag
	 */
	public void setFinished(boolean newValue) {
		finished = newValue;
	}

	public Application getApplication(String localURI) {
		return (Application) applicationMap.get(localURI);
	}

	/**
	 * @return the mapped items for a particular application
	 */
	public List getMapedItems(String localURI) {
		List dest = new List();
		List appItems = (List) applicationSyncedItemsMap.get(localURI);
		// localURI must have been registered through addApplication, since the list is read
		// without a null check.
		for (int i = 0; i < appItems.size(); i++) {
			AppItem appItem = (AppItem) appItems.get(i);
			Item item = new Item();
			if (appItem.getLocalURI() != null) {
				Source source = new Source();
				source.setLocURI(appItem.getLocalURI());
				item.setSource(source);
			}
			if (appItem.getRemoteURI() != null) {
				Target target = new Target();
				target.setLocURI(appItem.getRemoteURI());
				item.setTarget(target);
			}
			dest.add(item);
		}
		return dest;
	}

	/**
	 * Updates the <b>MsgID</b> for current received message
	 * 
	 * @param msgID
	 *            Last received <b>MsgID</b>
	 */
	public void setReceivedMessageId(String msgID) {
		receivedMessageId = msgID;
	}

	/**
	 * @return the <b>MsgID</b> for last received message
	 */
	public String getReceivedMessageId() {
		return receivedMessageId;
	}

	/**
	 * @return the syncURL for the current session, or the server URI if none
	 *         has been set.
	 */
	public String getSyncURL() {
		// The server URI is used until a respURI is set. Once cached, it is not re-read from the
		// device.
		if (syncURL == null) {
			syncURL = getServerURI();
		}
		return syncURL;
	}

	/**
	 * @see Application#addItem(AppItem)
	 */
	public void addItem(String localURI, DataType type, Item item) {
		((List) applicationSyncedItemsMap.get(localURI)).add(((Application) applicationMap
				.get(localURI)).addItem(new DeviceAppItem(item, true)));
		add_server++; 
	}

	/**
	 * @see Application#replaceItem(AppItem)
	 */
	public void replaceItem(String localURI, DataType type, Item item) {
		((List) applicationSyncedItemsMap.get(localURI)).add(((Application) applicationMap
				.get(localURI)).replaceItem(new DeviceAppItem(item, true)));
		update_server++;
	}

	/**
	 * @see Application#delete(AppItem)
	 */
	public void deleteItem(String localURI, Item item) {
		((Application) applicationMap.get(localURI))
				.delete(new DeviceAppItem(item, true));
		// Deletes are not recorded in the synced-items list, so this flag alone makes
		// needsPackageFive return true for them.
		itemDeleted = true;
		delete_server++;
	}

	/**
	 * Completes the sync operation over each application and stores the
	 * session sync stats.
	 */
	public void finish() {
		for (Enumeration apps = applicationMap.elements(); apps
				.hasMoreElements();) {
			Application app = (Application) apps.nextElement();
			// The timestamp is stored before commit, so the committed state carries this session's
			// anchor.
			app.setLastTimeStamp(timestamp);
			app.commit();
			// This list holds items recorded by both addItem and replaceItem, and all are logged
			// with the same prefix.
			int sz = ((List) applicationSyncedItemsMap.get(app.getLocalURI())).size();
			for(int i=0; i<sz;i++){
				String uri = ((AppItem)((List) applicationSyncedItemsMap.get(app.getLocalURI())).get(i)).getLocalURI();
				((List) SyncItemsMap.getInstance().get(app.getLocalURI())).add("Added From Server:"+uri);
			}
		}
		// Set session sync stats
		SyncItemsMap.getInstance().setAdd_client(add_client);
		SyncItemsMap.getInstance().setAdd_server(add_server);
		SyncItemsMap.getInstance().setUpdate_client(update_client);
		SyncItemsMap.getInstance().setUpdate_server(update_server);
		SyncItemsMap.getInstance().setDelete_client(delete_client);
		SyncItemsMap.getInstance().setDelete_server(delete_server);
	}

	/**
	 * 
	 * @return True if Package 5 should be send to server.
	 */
	public boolean needsPackageFive() {
		// Package five is needed when any server item was deleted, or when any application
		// recorded added or replaced items whose mapping must be reported.
		if (itemDeleted)
			return true;
		for(Enumeration keys = applicationMap.keys();keys.hasMoreElements();){
			String key = (String)keys.nextElement();
			if( ((List) applicationSyncedItemsMap.get(key)).size()>0)
				return true;
		}
		return false;
	}

	/**
	 * Builds the <b>Sync</b> command with the local modifications of an
	 * application.
	 * 
	 * @return the sync command, or null if there are no modifications
	 */
	public Sync createSync(String localURI) {
		Application app = getApplication(localURI);
		Sync sync = new Sync();
		Source source = new Source();
		source.setLocURI(app.getLocalURI());
		sync.setSource(source);

		Target target = new Target();
		target.setLocURI(app.getRemoteURI());
		sync.setTarget(target);

		MetInf meta = new MetInf();
		try {
			// If the data type string is not recognised, the trace is printed and the meta goes
			// out without a type. Commands are still built.
			meta.setType(DataType.forRepString(app.getDataType()));
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		
		// The Sync cmdID is taken before its child commands are built, so it is always lower than
		// theirs. Every cmdID stays consumed even when null is returned below.
		sync.setCmdID(getNextCmdID());
		AlertCode code = (AlertCode) applicationAlertCodeMap.get(localURI);
		// REFRESH_FROM_SERVER sends no local changes and clears the application. Slow sync and
		// refresh from client send every item as an Add. Any other code sends only new, updated
		// and deleted items.
		if(code.getCode() == AlertCode.REFRESH_FROM_SERVER.getCode()){
			app.reset();
		}else if(code.getCode() == AlertCode.SLOW_SYNC.getCode() || code.getCode() == AlertCode.REFRESH_FROM_CLIENT.getCode()){
			Enumeration en = app.getAllItems().elements();
			while (en.hasMoreElements()) {
				AppItem appItem = (AppItem) en.nextElement();
				Add add = new Add();
				add.setCmdID(getNextCmdID());
				// One MetInf instance is shared by every Add and Replace of this Sync. Delete
				// commands carry no meta.
				add.setMeta(meta);
				add.addItem(createItem(appItem));
				sync.addCommand(add);
				((List) SyncItemsMap.getInstance().get(localURI)).add(appItem.getLocalURI());
				add_client++;
			}
		}else{
			Enumeration en = app.getNewItems().elements();
			while (en.hasMoreElements()) {
				AppItem appItem = (AppItem) en.nextElement();
				Add add = new Add();
				add.setCmdID(getNextCmdID());
				add.setMeta(meta);
				add.addItem(createItem(appItem));
				sync.addCommand(add);
				((List) SyncItemsMap.getInstance().get(localURI)).add(appItem.getLocalURI());
				add_client++;
			}
			en = app.getUpdatedItems().elements();
			while (en.hasMoreElements()) {
				AppItem appItem = (AppItem) en.nextElement();
				Replace replace = new Replace();
				replace.setCmdID(getNextCmdID());
				replace.setMeta(meta);
				replace.addItem(createItem(appItem));
				sync.addCommand(replace);
				((List) SyncItemsMap.getInstance().get(localURI)).add(appItem.getLocalURI());
				update_client++;
			}
			en = app.getDeletedItems().elements();
			while (en.hasMoreElements()) {
				AppItem appItem = (AppItem) en.nextElement();
				Delete delete = new Delete();
				delete.setCmdID(getNextCmdID());
				delete.addItem(createItem(appItem));
				sync.addCommand(delete);
				((List) SyncItemsMap.getInstance().get(localURI)).add(appItem.getLocalURI()+": Deleted");
				delete_client++;
			}
		}
		// Null means the application has no local modifications, so the caller adds no Sync for
		// it.
		if (sync.getCommands().size() > 0) {
				System.out.println("Modifications for ["+localURI+"] := "
										+sync.getCommands().size());
			return sync;
		} else
			return null;
	}

	/**
	 * Creates a syncML <b>Item</b> element from an <b>AppItem</b>
	 * 
	 * @param appItem to be converted
	 * @return new created item
	 */
	private Item createItem(AppItem appItem) {
		Item item = new Item();
		if (appItem.getLocalURI() != null) {
			Source source = new Source();
			source.setLocURI(appItem.getLocalURI());
			item.setSource(source);
		}
		if (appItem.getRemoteURI() != null) {
			Target target = new Target();
			target.setLocURI(appItem.getRemoteURI());
			item.setTarget(target);
		}
		item.setData(appItem.getData());
		return item;
	}

	/**
	 * Helper class that wraps a <b>Item</b> element sent or received from
	 * server
	 */
	private static class DeviceAppItem implements AppItem {

		private String localURI;

		private String remoteURI;

		private Object data;

		/**
		 * For a received item, the server's Source is the remote URI and its Target is the local
		 * one. For items being sent, the roles are reversed.
		 */
		public DeviceAppItem(Item item, boolean received) {
			data = item.getData();
			Source source = item.getSource();
			if (source != null) {
				if (received)
					remoteURI = source.getLocURI();
				else
					localURI = source.getLocURI();
			}
			Target target = item.getTarget();
			if (target != null) {
				if (received)
					localURI = target.getLocURI();
				else
					remoteURI = target.getLocURI();
			}

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.syretra.ds.api.application.AppItem#getData()
		 */
		public Object getData() {
			return data;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.syretra.ds.api.application.AppItem#getLocalURI()
		 */
		public String getLocalURI() {
			return localURI;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.syretra.ds.api.application.AppItem#getRemoteURI()
		 */
		public String getRemoteURI() {
			return remoteURI;
		}

	}
	
	/**
	 * @return current alertCode for the session.
	 */
	public AlertCode getAlertCode(){
		return alertCode;
	}

}
