package com.sun.mep.client.api;

import com.syretra.ds.api.application.standard.StandardFileApplication;
import com.syretra.ds.api.business.IClientConfiguration;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.business.IEditItemUseCase;
import com.syretra.ds.api.business.ISynchronizeUseCase;
import com.syretra.ds.api.business.IUseCaseFactory;
import com.syretra.ds.api.io.transport.ConnectionException;
import com.syretra.ds.standard.business.StandardUseCaseFactory;

import java.util.Hashtable;

/** <p>
 *  The main entry point for instigating a synchronization.
 *  Clients are required to instantiate a SyncManager and
 *  invoke the sync() method in order to perform a sync.
 *  The client may also obtain certain other objects
 *  to be used during the process, such as a SyncResults object
 *  in order to find out what's new or updated, etc.
 * </p>
 *
 */


public class SyncManager {
	
	private static SecurityManager securityManager = null;
	
	private IUseCaseFactory useCaseFactory;
	private IConfigureClientUseCase configureClientUseCase;
	private ISynchronizeUseCase synchronizeUseCase;
	private IEditItemUseCase editItemUseCase;
	private IClientConfiguration clientConfiguration;
	private StandardFileApplication application;
    private SyncResults syncResults;
    
	private EncodingType encoding = EncodingType.XML;
	private String extension;
	private BusinessObjectStorage bos = null;
	private boolean successfulSyncYet = false;
	private SMSMessageHandler smsMessageHandler = null;
	private Hashtable props;
	private String fsRoot = null;
    
	
	public SyncManager(String extension) {
		this(extension, null, null);
	}
	
	public SyncManager(String extension, String root) {
		this(extension, null, root);
	}
	
	public SyncManager(String extension, SecurityManager securityManager) {
		this(extension, securityManager, null);
	}
	
	/** <p>
	 *  Create a SyncManager, passing in a String specifying the file extension
	 *  of files that should be synchronized by this SyncManager.
	 *  If a particular security manager is required, the caller may
	 *  pass it in here.
	 *   </p>
	 *
	 */
	public SyncManager(String extension, SecurityManager securityManager, String root) {
		
		this.fsRoot = root;
		
		Logger.init(getFilesystemRoot(), true);
		Logger.getInstance().log("Using root: " + getFilesystemRoot());

		this.extension = extension;
		
		SyncManager.securityManager = securityManager;
		bos = new BusinessObjectStorage(this);
		useCaseFactory = new StandardUseCaseFactory(this);
		synchronizeUseCase = useCaseFactory.createSynchronizeUseCase();
		editItemUseCase = useCaseFactory.createEditItemUseCase();
		configureClientUseCase = useCaseFactory.createConfigureClientUseCase();
		clientConfiguration = configureClientUseCase.getClientConfiguration();
		application = new StandardFileApplication(this);
		clientConfiguration.addApplication(application);
		props = new Hashtable();
		this.syncResults = getSyncResults();
    }
	
	
	
	/**
	 * Set the credentials to be used when contacting the sync server
	 */
	public void setCredentials(String username, String password, String url) {
		clientConfiguration.setUserName(username);
		clientConfiguration.setPassword(password);
		clientConfiguration.setSyncUrl(url);
		clientConfiguration.setEncoding(getEncoding().getValue());
		configureClientUseCase.saveClientConfiguration(clientConfiguration);        
	}
	

	/** <p>
	 *  Performs a sync of the specified type.
	 * </p>
	 *
	 */
	public void sync(SyncType syncType) throws SyncException {
		try {
			//--- Pre Synchronization
			this.syncResults.preSync();

			//-------------------------------------------------------------------
			// FAST SYNC
			//-------------------------------------------------------------------
			if (syncType == SyncType.FAST_SYNC) {
				synchronizeUseCase.startFastSync();
			} else if (syncType == SyncType.SLOW_SYNC) {
				//-------------------------------------------------------------------
				// SLOW SYNC
				//-------------------------------------------------------------------
				synchronizeUseCase.startSlowSync();
			} else if (syncType == SyncType.ONE_WAY_CLIENT_SYNC) {
				//-------------------------------------------------------------------
				// ONE WAY CLIENT SYNC
				//-------------------------------------------------------------------
				synchronizeUseCase.startOneWayClientSync();
			} else if (syncType == SyncType.BACKUP_SYNC) {
				//-------------------------------------------------------------------
				// BACKUP SYNC
				//-------------------------------------------------------------------
				synchronizeUseCase.startBackup();
			} else if (syncType == SyncType.ONE_WAY_SERVER_SYNC) {
				//-------------------------------------------------------------------
				// ONE WAY SERVER SYNC
				//-------------------------------------------------------------------
				synchronizeUseCase.startOneWayServerSync();
			} else if (syncType == SyncType.RESTORE_SYNC) {
				//-------------------------------------------------------------------
				// RESTORE SYNC
				//-------------------------------------------------------------------
				synchronizeUseCase.startRestore();
			} else {

				//-------------------------------------------------------------------
				// Invalid Sync Type
				//-------------------------------------------------------------------
				throw new SyncException("Invalid sync type: " +
				syncType.getValue());
			}

			//--- Post Synchronization
			this.syncResults.postSync();
		} catch (ConnectionException ex) {
			// Handle ConnectionException
			Logger.getInstance().log("SyncManager.sync", ex);
			throw new SyncException(ex);
		} catch (Exception e) {
			Logger.getInstance().log("SyncManager.sync", e);
			throw new SyncException(e);
		} catch(Throwable t) {
			Logger.getInstance().log("SyncManager.sync caught Throwable: " + t.toString());
			throw new SyncException(t);
		} 
		
		this.successfulSyncYet = true;
	}
	
	
	/** <p>
	 *  Sets the encoding type of messages to be exchanged between the client and
	 *  the sync server.
	 * </p>
	 *
	 */
	
	public void setEncoding(EncodingType encoding) {
		if (encoding == null) {
			throw new IllegalArgumentException("encoding type must not be null");
		}
		this.encoding = encoding;
	}
	
	
	/** <p>
	 *  Gets the current encoding setting.
	 * </p>
	 *
	 */
	
	
	public EncodingType getEncoding() {
		return encoding;
	}
	
	
	public String getExtension() {
		return extension;
	}
	
	
	public SyncResults getSyncResults() {
		
		if (syncResults == null) {
			syncResults = new SyncResults(this,
			editItemUseCase,
			application);
		}
		return syncResults;
	}
	
	
	public BusinessObjectStorage getBusinessObjectStorage() {
		return bos;
	}
	
	
	public final static SecurityManager getSecurityManager() {
		return securityManager;
	}
	
	
	public long getTimeOfLastSync() {
		if (successfulSyncYet == false) {
			// return -1 signaling that no successful sync has occurred yet.
			return -1;
		}
		return application.getLastTimeStamp();
	}
	
	
	public void enableLogging(boolean value) {
		Logger.getInstance().setLogging(value);
	}
	
	
	public Hashtable getProperties() {
		return this.props;
	}
	
	public String getFilesystemRoot() {
		if(fsRoot == null) {
			fsRoot = FilesystemUtils.getDefaultRoot("com.sun.mep.rms.root");
			System.out.println("Using filesystem root: " + fsRoot);
		}
		return fsRoot;
	}
}
