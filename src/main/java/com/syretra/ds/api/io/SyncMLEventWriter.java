/*
 * Accepts start, end and character-data events through overloaded add methods, plus document start
 * and finish calls.
 */
package com.syretra.ds.api.io;

public interface SyncMLEventWriter
{
    void add(SyncMLStartElement evt);

    void add(SyncMLEndElement evt);

    void add(SyncMLCDATAElement evt);

    void startDocument();

    void finishDocument();
}
