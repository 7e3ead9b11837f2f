/*
 * Declares the state and steps of one synchronization session: the message loop, header data such
 * as URIs, versions and credentials, per-application alerts, statuses, results and item changes.
 * Device drives it by adding applications, then repeatedly calling nextRequestMessage and
 * handleResponseMessage until isFinished is true, then calling finish.
 */
package com.syretra.ds.device;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.device.packages.receive.ReceivePackage;
import com.syretra.ds.device.packages.send.SendPackage;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.reppro.Alert;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.Cred;
import com.syretra.ds.protocol.reppro.ISyncBodyCommand;
import com.syretra.ds.protocol.reppro.Item;
import com.syretra.ds.protocol.reppro.Results;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.Sync;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.VerDTD;
import com.syretra.ds.protocol.reppro.VerProto;

import java.util.Enumeration;

public interface ISyncSession {

    /**
     * Checked by Device before each request; the message loop runs while this is false.
     */
    public abstract boolean isFinished();

    public abstract SyncML nextRequestMessage();

    /**
     * Device converts a thrown SessionException into a ConnectionException, using its status code
     * to choose a hint.
     */
    public abstract void handleResponseMessage(
            final SyncML responseMessage) throws SessionException;

    /**
     * Device adds only active applications, all before the first request message is built.
     */
    public abstract void addApplication(
            final Application application);

    public abstract String getSessionId();

    public abstract VerDTD getDTDVersion();

    public abstract VerProto getProtocolVersion();

    public abstract String getMessageId();

    public abstract String getServerURI();

    public abstract String getClientURI();

    public abstract Cred createSessionCredentials();

    public abstract MetInf creatHeaderMeta();

    public abstract List getStatuses();

    public abstract Enumeration getApplicationURIs();

    public abstract Alert createAlert(final String localURI);

    public abstract void setSyncURL(final String syncURL);

    public abstract void setStatusOK(final String msgRef,
            final String cmdRef, final String cmd);

    public abstract void addResult(final Results result);

    public abstract List getResults();

    public abstract Object get(final String locURI,
            final DataType dataType);

    public abstract void addStatusFor(
    		final ISyncBodyCommand source,
            final StatusCode statusCode);

    public abstract String getNextCmdID();

    public abstract void setAlertCode(final String alertLocURI,
            final AlertCode alertCode);

    public abstract void setSendPackage(final SendPackage syncSendPackage);

    public abstract void setReceivePackage(
            final ReceivePackage syncReceivePackage);
    
    
    public abstract void setFinished(final boolean finished);

    public abstract List getMapedItems(final String sourceLocURI);

    public abstract Application getApplication(final String locURI);

    public abstract void setReceivedMessageId(final String receivedMessageId);

    /**
     * Read by Device for every message sent, so a value set through setSyncURL applies to the next
     * request.
     */
    public abstract String getSyncURL();

    public abstract void addItem(final String targetLocURI,
            final DataType dataType, final Item item);
    
    public abstract void replaceItem(final String targetLocURI,
            final DataType dataType, final Item item);

    public abstract void deleteItem(final String targetLocURI, 
    		final Item item);
    
    /**
     * Device calls this once, after isFinished turns true, and only when no SessionException was
     * thrown.
     */
    public abstract void finish();
   
   public abstract boolean needsPackageFive(); 
   
   public abstract Sync createSync(final String targetLocURI);
   
   public abstract AlertCode getAlertCode();
}
