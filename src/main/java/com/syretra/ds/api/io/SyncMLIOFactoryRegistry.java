/*
 * Maps a type string to the IO factory registered for it.
 */
package com.syretra.ds.api.io;

public interface SyncMLIOFactoryRegistry
{
    void registerSyncMLIOFactory(String type, SyncMLIOFactory factory);

    SyncMLIOFactory findSyncMLIOFactory(String type);
}
