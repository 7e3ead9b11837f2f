/*
 * Builds the concrete components once from a SyncManager: the shared application DAO map, a
 * DeviceConfigurator, an HTTP transport and a Device. Each create method returns a new use case
 * object. All of them share the instances held here, so the configure use case and the synchronize
 * use case's device work on the same configurator.
 */
package com.syretra.ds.standard.business;

import com.sun.mep.client.api.SyncManager;
import com.syretra.ds.api.business.IConfigureClientUseCase;
import com.syretra.ds.api.business.IEditItemUseCase;
import com.syretra.ds.api.business.ISynchronizeUseCase;
import com.syretra.ds.api.business.IUseCaseFactory;
import com.syretra.ds.api.device.IDevice;
import com.syretra.ds.api.device.IDeviceConfigurator;
import com.syretra.ds.api.storage.ApplicationDAOMap;
import com.syretra.ds.device.Device;
import com.syretra.ds.device.DeviceConfigurator;
import com.syretra.ds.transport.HTTPTransporter;

import java.util.Hashtable;

public class StandardUseCaseFactory implements IUseCaseFactory {

  private IDevice device;

  private IDeviceConfigurator deviceConfigurator;

  private Hashtable applicationDAOMap;

  public StandardUseCaseFactory(SyncManager sm) {
	// The map comes from ApplicationDAOMap.getInstance() rather than being created here.
	applicationDAOMap = ApplicationDAOMap.getInstance();
    this.deviceConfigurator = new DeviceConfigurator(sm);

    HTTPTransporter transport = new HTTPTransporter("application/vnd.syncml");
    // The configurator must exist before this line because the Device takes it as an argument.
    this.device = new Device(deviceConfigurator, transport, sm);

  }

  /** @see IUseCaseFactory#createConfigureClientUseCase() */
  public IConfigureClientUseCase createConfigureClientUseCase() {
    return new StandardConfigureClientUseCase(this.deviceConfigurator);
  }

  /** @see IUseCaseFactory#createEditItemUseCase() */
  public IEditItemUseCase createEditItemUseCase() {
    return new StandardEditItemUseCase(applicationDAOMap);
  }

  /** @see IUseCaseFactory#createSynchronizeUseCase() */
  public ISynchronizeUseCase createSynchronizeUseCase() {
    return new StandardSynchronizeUseCase(device);
  }

}
