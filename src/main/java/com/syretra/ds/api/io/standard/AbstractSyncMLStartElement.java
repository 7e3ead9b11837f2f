/*
 * Fixes the event type to START_ELEMENT and the kind flags as final, leaving name and namespace to
 * subclasses.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLStartElement;

public abstract class AbstractSyncMLStartElement extends AbstractStartEndElement implements SyncMLStartElement
{
    public final int getEventType()
    {
        return START_ELEMENT;
    }

    public final boolean isCDATAElement()
    {
        return false;
    }

    public final boolean isEndElement()
    {
        return false;
    }

    public final boolean isStartElement()
    {
        return true;
    }

    public String toString()
    {
        // Renders only the name, dropping any namespace, so a name of Item gives <Item>.
        return new StringBuffer().append("<")
                .append(getName())
                .append(">")
                .toString();
    }
}
