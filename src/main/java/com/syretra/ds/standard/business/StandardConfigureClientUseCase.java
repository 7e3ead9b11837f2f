/*
 * Builds editable snapshots of a device's client settings and writes them back to the device
 * configurator. getClientConfiguration copies user name, password, sync URL, encoding and the
 * application list into a new ClientConfiguration, which callers then change.
 * saveClientConfiguration reads the snapshot and pushes the four settings to the configurator. It
 * adds only those applications the configurator does not already contain and marks each one added
 * as active. Applications already on the device are left as they are, and none are removed.
 */
package com.syretra.ds.standard.business;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.business.IClientConfiguration;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.device.IDeviceConfigurator;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Standard implementation of the IConfigureClientUseCase.
 * 
 * This implementation handles only one server connection, several applications.
 * 
 */

public class StandardConfigureClientUseCase implements IConfigureClientUseCase {

  /**
   * This is the single configurator that both snapshot creation and saving read from and write to.
   */
  private IDeviceConfigurator deviceConfigurator;

  public StandardConfigureClientUseCase(IDeviceConfigurator configDao) {
    this.deviceConfigurator = configDao;
  }

  /** @see IConfigureClientUseCase#getClientConfiguration() */
  public IClientConfiguration getClientConfiguration() {
    // Each call returns a fresh, independent snapshot, so edits made to one snapshot are not
    // visible in another.
    return new ClientConfiguration(this.deviceConfigurator);
  }

  /** @see IConfigureClientUseCase#saveClientConfiguration(IClientConfiguration) */
  public void saveClientConfiguration(IClientConfiguration clientConfig) {
    deviceConfigurator.setUserName(clientConfig.getUserName());
    deviceConfigurator.setPassword(clientConfig.getPassword());
    deviceConfigurator.setSyncUrl(clientConfig.getSyncUrl());
    deviceConfigurator.setEncoding(clientConfig.getEncoding());
    // The snapshot builds this list from its map, so it holds at most one application per local
    // URI.
    List apps = clientConfig.getApplications();
    for (int i = 0; i < apps.size(); i++) {
      Application app = (Application) apps.get(i);
      // The device list is fetched again on each pass, so applications added earlier in this loop
      // are part of the contains check.
      if (!deviceConfigurator.getApplications().contains(app)) {
        deviceConfigurator.addApplication(app);
        System.out.println("Adding application" + app.getLocalURI());
        // The application is activated only after it has been added, so only newly added
        // applications are switched on here.
        app.setActive(true);
      }
    }
  }

  /**
   * Standard implementation of the IClientConfiguration.
   * 
   * This implementation handles only one server connection, several
   * applications.
   * 
   */
  private static class ClientConfiguration implements IClientConfiguration {

    private String userName;

    private String password;

    private String url;
    
    private String encoding;

    /**
     * Maps each application's local URI to its Application object.
     */
    private Hashtable applicationMap;

    /**
     * User name, password, URL, encoding and the device's applications are copied once here, so
     * later changes on the device are not seen by this snapshot.
     */
    public ClientConfiguration(IDeviceConfigurator deviceConfigurator) {
      this.userName = deviceConfigurator.getUserName();
      this.password = deviceConfigurator.getPassword();
      this.url = deviceConfigurator.getSyncUrl();
      this.encoding = deviceConfigurator.getEncoding();
      this.applicationMap = new Hashtable();
      List apps = deviceConfigurator.getApplications();
      for (int i = 0; i < apps.size(); i++) {
        addApplication((Application) apps.get(i));
      }
    }

    /** @see IClientConfiguration#getApplicationNames() */
    public Enumeration getApplicationNames() {
      // The enumeration yields local URIs, as used by isActive and setActive.
      return applicationMap.keys();
    }

    /** @see IClientConfiguration#getPassword() */
    public String getPassword() {
      return this.password;
    }

    /** @see IClientConfiguration#getSyncUrl() */
    public String getSyncUrl() {
      return this.url;
    }

    /** @see IClientConfiguration#getUserName() */
    public String getUserName() {
      return this.userName;
    }

    /** @see IClientConfiguration#isActive(String) */
    public boolean isActive(String localUri) {
      // For an unknown URI, get returns null and the isActive call throws NullPointerException, as
      // it does for a null URI.
      return ((Application) applicationMap.get(localUri)).isActive();
    }

    /** @see IClientConfiguration#setActive(boolean, String) */
    public void setActive(boolean active, String localUri) {
      ((Application) this.applicationMap.get(localUri)).setActive(active);
    }

    /** @see IClientConfiguration#setPassword(String) */
    public void setPassword(String password) {
      this.password = password;
    }

    /** @see IClientConfiguration#setSyncUrl(String) */
    public void setSyncUrl(String syncUrl) {
      this.url = syncUrl;
    }

    /** @see IClientConfiguration#setUserName(String) */
    public void setUserName(String userName) {
      this.userName = userName;
    }

    /** @see IClientConfiguration#addApplication(Application) */
    public void addApplication(Application app) {
      // If an application has the same local URI as an earlier one, it replaces that entry, and a
      // null URI makes Hashtable throw NullPointerException.
      applicationMap.put(app.getLocalURI(), app);
    }

    /** @see IClientConfiguration#getApplications() */
    public List getApplications() {
      // The list follows Hashtable enumeration order, which is not guaranteed to match the order
      // on the device.
      List applications = new List();
      Enumeration enu = this.applicationMap.elements();

      while (enu.hasMoreElements()) {
        Object o = enu.nextElement();
        applications.add(o);
      }
      return applications;
    }
    
    public void setEncoding(String encoding) {
      this.encoding = encoding;
    }

    public String getEncoding() {
      return encoding;
    }

  }

}
