/*
 * Writes an object out as events through the given writer, building those events with the given
 * factory.
 */
package com.syretra.ds.api.io;

import com.syretra.ds.api.SyncMLException;

public interface SyncMLSerializer
{
    void serialize(Object object, SyncMLEventWriter writer, SyncMLEventFactory eventFactory, SyncMLIOFactory ioFactory) throws SyncMLException;
}
