/*
 * Each start method passes exactly one alert code to the device's synchronize call, and the device
 * handles the sync in that mode. Two-way, slow, refresh and one-way variants are covered. Any
 * ConnectionException from the device reaches the caller unchanged.
 */
package com.syretra.ds.standard.business;

import com.syretra.ds.api.business.ISynchronizeUseCase;
import com.syretra.ds.api.device.IDevice;
import com.syretra.ds.api.io.transport.ConnectionException;
import com.syretra.ds.protocol.reppro.AlertCode;

public class StandardSynchronizeUseCase implements ISynchronizeUseCase {

  /**
   * All six start methods delegate to this one device instance.
   */
  private IDevice device;

  public StandardSynchronizeUseCase(IDevice device) {
    this.device = device;
  }

  /** @see ISynchronizeUseCase#startFastSync() */
  public void startFastSync() throws ConnectionException {
    device.synchronize(AlertCode.TWO_WAY);
  }

  /** @see ISynchronizeUseCase#startSlowSync() */
  public void startSlowSync() throws ConnectionException {
    device.synchronize(AlertCode.SLOW_SYNC);
  }

  /** @see ISynchronizeUseCase#startBackup() */
  public void startBackup() throws ConnectionException {
    device.synchronize(AlertCode.REFRESH_FROM_CLIENT);
  }

  /** @see ISynchronizeUseCase#startRestore() */
  public void startRestore() throws ConnectionException {
    device.synchronize(AlertCode.REFRESH_FROM_SERVER);
  }

  /** @see ISynchronizeUseCase#startOneWayClientSync() */
  public void startOneWayClientSync() throws ConnectionException {
    device.synchronize(AlertCode.ONE_WAY_FROM_CLIENT);
  }

  /** @see ISynchronizeUseCase#startOneWayServerSync() */
  public void startOneWayServerSync() throws ConnectionException {
    device.synchronize(AlertCode.ONE_WAY_FROM_SERVER);
  }

}
