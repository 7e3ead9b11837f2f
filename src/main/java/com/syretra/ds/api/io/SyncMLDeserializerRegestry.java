/*
 * Maps a URI string to the deserializer registered for it.
 */
package com.syretra.ds.api.io;

public interface SyncMLDeserializerRegestry
{
    void registerSyncMLDeserializer(String uri, SyncMLDeserializer deserializer);

    SyncMLDeserializer findSyncMLDeserializer(String uri);
}
