/*
 * Accepts one received SyncML message for processing, returning nothing.
 */
package com.syretra.ds.device;

import com.syretra.ds.protocol.reppro.SyncML;

public interface IRecievePackage {
    public void handleMessage(SyncML syncML);
}
