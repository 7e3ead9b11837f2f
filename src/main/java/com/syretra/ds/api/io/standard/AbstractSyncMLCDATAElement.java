/*
 * Fixes every SyncMLEvent answer for a character-data event as final: type CDATA_ELEMENT, name
 * CDATA_NAME and no namespace. Only the text value is left to subclasses.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLCDATAElement;

public abstract class AbstractSyncMLCDATAElement implements SyncMLCDATAElement
{
    public final int getEventType()
    {
        return CDATA_ELEMENT;
    }

    public final String getName()
    {
        return CDATA_NAME;
    }

    public final boolean isCDATAElement()
    {
        return true;
    }

    public final boolean isEndElement()
    {
        return false;
    }

    public final boolean isStartElement()
    {
        return false;
    }

    public final String getNamespace()
    {
        // Null here matches hasNamespace returning false, so callers see no namespace either way.
        return null;
    }

    public final boolean hasNamespace()
    {
        return false;
    }

    public final String toString()
    {
        // Returns the raw text, so printing a sequence of events shows content without markup, and
        // a null value prints as null.
        return getCDATAValue();
    }

    public abstract void setCDATAValue(String cdata);

    public abstract String getCDATAValue();

}
