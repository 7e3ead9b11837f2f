/*
 * Declares one start method per sync kind: slow, fast, backup, restore, and one-way from client or
 * from server. Each may throw ConnectionException.
 */
package com.syretra.ds.api.business;

import com.syretra.ds.api.io.transport.ConnectionException;

public interface ISynchronizeUseCase
{

    void startSlowSync() throws ConnectionException;

    void startFastSync() throws ConnectionException;

    void startBackup() throws ConnectionException;

    void startRestore() throws ConnectionException;

    void startOneWayClientSync() throws ConnectionException;

    void startOneWayServerSync() throws ConnectionException;

}
