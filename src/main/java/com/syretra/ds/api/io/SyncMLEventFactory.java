/*
 * Creates start, end and character-data events, where start and end events take a name and a
 * namespace.
 */
package com.syretra.ds.api.io;

public interface SyncMLEventFactory
{
    SyncMLStartElement createStartElement(String name, String namespace);

    SyncMLEndElement createEndElement(String name, String namespace);

    SyncMLCDATAElement createCDATAElement(String cdata);
}
