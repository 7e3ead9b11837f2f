/*
 * Base for named start and end events that derives hasNamespace from getNamespace and leaves every
 * other answer to subclasses.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLEvent;

public abstract class AbstractStartEndElement implements SyncMLEvent
{

    public final boolean hasNamespace()
    {
        // Null and an empty string both count as no namespace, so "" behaves like null.
        return getNamespace() != null && getNamespace().length() > 0 ;
    }

    public abstract String getNamespace();

    public abstract boolean isCDATAElement();

    public abstract boolean isEndElement();

    public abstract boolean isStartElement();

    public abstract String getName();

    public abstract int getEventType();
}
