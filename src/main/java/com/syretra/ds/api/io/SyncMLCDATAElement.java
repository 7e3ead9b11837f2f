/*
 * A SyncML event that carries a settable text value as character data.
 */
package com.syretra.ds.api.io;

public interface SyncMLCDATAElement extends SyncMLEvent
{
    public static final String CDATA_NAME = "CDATA";

    String getCDATAValue();

    void setCDATAValue(String cdata);
}
