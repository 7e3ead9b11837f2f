package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/**
 * SyncML <i>Source</i> element.
 *
 */
public class Source {
    /** Local URI of the source */
    protected String locURI;
    /** Local name of the source */
    protected String locName;

    /** @return local URI of the source */
    public String getLocURI() {
        return locURI;
    }

    /** @param value local URI of the source */
    public void setLocURI(String value) {
        this.locURI = value;
    }

    /** @return local name of the source */
    public String getLocName() {
        return locName;
    }

    /** @param value local name of the source */
    public void setLocName(String value) {
        this.locName = value;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Source))
            return false;

        Source o = (Source) obj;

        return
            VarUtil.areEqual(this.locName, o.locName) &&
            VarUtil.areEqual(this.locURI, o.locURI);
    }

    /**
     * locName is weighted 11 and locURI 13, and a null field counts as 1. An empty source hashes
     * to 24.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != locName) ? locName.hashCode() : 1);
        hashCode += 13 * ((null != locURI) ? locURI.hashCode() : 1);

        return hashCode;
    }
}
