/*
 * Holds the synchronization settings that Device reads: server URL, user name, password, transport
 * encoding, sync mode and the list of applications. The list starts with one
 * StandardFileApplication built from the SyncManager, and addApplication appends more; Device
 * later picks the active ones from it. Supported sync modes are every entry of
 * AlertCode.ALERT_CODES, copied into a new list on each call.
 */
package com.syretra.ds.device;

import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.application.standard.StandardFileApplication;
import com.syretra.ds.api.device.IDeviceConfigurator;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.reppro.AlertCode;

public class DeviceConfigurator implements IDeviceConfigurator {

    /**
     * Returned directly by getApplications, so callers share and can change this list.
     */
    private List applications = new List();

    private String url;

    private String username;

    private AlertCode syncMode;

    private String password;

    private int alertCode;

    public DeviceConfigurator(SyncManager syncManager) {
        applications.add(new StandardFileApplication(syncManager));
    }

    public List getApplications() {
        return this.applications;
    }

    public List getSupportedSyncModes() {
        List alertCodes = new List();
        for (int i = 0; i < AlertCode.ALERT_CODES.length; i++) {
            alertCodes.add(AlertCode.ALERT_CODES[i]);
        }
        return alertCodes;
    }

    /**
     * Returns the mode last passed to setSyncMode, or null if none was set.
     */
    public AlertCode getSyncMode() {
        if (syncMode == null) {
            try {
                AlertCode.forRepString(String.valueOf(this.alertCode));
            } catch (ProtocolException e) {

            }

        }

        return syncMode;
    }

    public String getSyncUrl() {
        return this.url;
    }

    public String getUserName() {
        return this.username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSyncMode(AlertCode syncMode) {
        this.syncMode = syncMode;
    }

    public void setSyncUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public void addApplication(Application application) {
    	applications.add(application);
    }
    
    /**
     * Passed by Device to the Transporter with each message; null until setEncoding is called.
     */
    private String encoding;
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    public String getEncoding() {
        return encoding;
    }
}
