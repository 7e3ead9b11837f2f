/*
 * Produces one SyncML message ready to be sent.
 */
package com.syretra.ds.device;

import com.syretra.ds.protocol.reppro.SyncML;

public interface ISendPackage {
    public SyncML createMessage();
}
