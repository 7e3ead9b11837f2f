/*
 * Mutable character-data event that holds its text in one field. The constructor and setCDATAValue
 * both store the given string as is, null included.
 */
package com.syretra.ds.api.io.standard;

import com.syretra.ds.api.io.SyncMLCDATAElement;

public class StandardCDATAElement extends AbstractSyncMLCDATAElement implements SyncMLCDATAElement
{
    private String text;

    public StandardCDATAElement(String text)
    {
        this.text = text;
    }

    public String getCDATAValue()
    {
        return text;
    }

    public void setCDATAValue(String text)
    {
        this.text = text;
    }

}
