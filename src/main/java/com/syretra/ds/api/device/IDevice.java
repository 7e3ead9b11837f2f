/*
 * Runs one synchronization in the mode named by the given AlertCode.
 */
package com.syretra.ds.api.device;

import com.syretra.ds.api.io.transport.ConnectionException;
import com.syretra.ds.protocol.reppro.AlertCode;

public interface IDevice
{
    void synchronize(AlertCode alertCode) throws ConnectionException;

}
