/*
 * Declares client settings: a sync URL, user name and password, a character encoding, and a set of
 * applications, each one switched active or inactive by its name through isActive and setActive.
 */
package com.syretra.ds.api.business;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;

import java.util.Enumeration;

public interface IClientConfiguration
{
    String getSyncUrl();

    void setSyncUrl(String url);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    Enumeration getApplicationNames();

    boolean isActive(String applicationName);

    void setActive(boolean isActive, String applicationName);

    void addApplication(Application app);

    List getApplications();

    void setEncoding(String encoding);

    String getEncoding();
}
