package com.syretra.ds.api.io;

/**
 * Pull-style reader: check hasNext before each nextEvent.
 */
public interface SyncMLEventReader
{
    boolean hasNext();

    SyncMLEvent nextEvent();

    void stepBack();
}
