/*
 * Common view of start, end and character-data events: a type code, a name and an optional
 * namespace.
 */
package com.syretra.ds.api.io;

public interface SyncMLEvent
{
    /**
     * Codes returned by getEventType, one per event kind.
     */
    static final int START_ELEMENT = 1;
    static final int END_ELEMENT = 2;
    static final int CDATA_ELEMENT = 4;

    int getEventType();

    String getName();

    boolean isStartElement();

    boolean isEndElement();

    boolean isCDATAElement();

    String getNamespace();

    boolean hasNamespace();
}
