/*
 * Maps a URI string to the serializer registered for it.
 */
package com.syretra.ds.api.io;

public interface SyncMLSerializerRegestry
{
    void registerSyncMLSerializer(String uri, SyncMLSerializer serializer);

    SyncMLSerializer findSyncMLSerializer(String uri);
}
