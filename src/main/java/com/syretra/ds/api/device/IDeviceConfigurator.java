/*
 * Declares device settings that mirror the client configuration: sync URL, user name, password,
 * encoding and applications. It adds a chosen sync mode held as an AlertCode and a list of
 * supported modes.
 */
package com.syretra.ds.api.device;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.protocol.reppro.AlertCode;

public interface IDeviceConfigurator
{

    String getSyncUrl();

    void setSyncUrl(String url);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    void setSyncMode(AlertCode alertCode);

    AlertCode getSyncMode();

    List getSupportedSyncModes();

    List getApplications();

    void addApplication(Application appDesc);

    void setEncoding(String encoding);

    String getEncoding();

}
