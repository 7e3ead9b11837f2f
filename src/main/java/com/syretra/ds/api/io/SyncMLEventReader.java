package com.syretra.ds.api.io;

import com.syretra.ds.protocol.ProtocolException;

/**
 * Pull-style reader: check hasNext before each nextEvent. nextEvent throws ProtocolException when
 * the input cannot be read or the document ends before the caller's next event.
 */
public interface SyncMLEventReader
{
    boolean hasNext();

    SyncMLEvent nextEvent() throws ProtocolException;

    void stepBack();
}
