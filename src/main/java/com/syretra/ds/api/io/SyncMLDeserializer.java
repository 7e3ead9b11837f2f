/*
 * Builds an object by pulling events from a SyncMLEventReader, raising SyncMLException on failure.
 */
package com.syretra.ds.api.io;

import com.syretra.ds.api.SyncMLException;

public interface SyncMLDeserializer
{
    Object deserialize(SyncMLEventReader reader) throws SyncMLException;
}
