/*
 * Fixes the event type to END_ELEMENT and the kind flags as final, leaving name and namespace to
 * subclasses.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLEndElement;

public abstract class AbstractSyncMLEndElement extends AbstractStartEndElement implements SyncMLEndElement
{
    public final int getEventType()
    {
        return END_ELEMENT;
    }

    public final boolean isCDATAElement()
    {
        return false;
    }

    public final boolean isEndElement()
    {
        return true;
    }

    public final boolean isStartElement()
    {
        return false;
    }

    public String toString()
    {
        // Renders only the name, dropping any namespace, so a name of Item gives </Item>.
        return new StringBuffer().append("</")
                .append(getName())
                .append(">")
                .toString();
    }
}
