package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/**
 * SyncML <i>SourceParent</i> element.
 *
 */
public class SourceParent {
    /** Local URI of the source parent */
    protected String locURI;

    /** @return local URI of the source parent */
    public String getLocURI() {
        return locURI;
    }

    /** @param value local URI of the source parent */
    public void setLocURI(String value) {
        this.locURI = value;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof SourceParent))
            return false;

        SourceParent o = (SourceParent) obj;

        return
            VarUtil.areEqual(this.locURI, o.locURI);
    }

    /**
     * A null locURI counts as 1, so an empty source parent hashes to 11. Otherwise the result is
     * 11 times the string's hash.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != locURI) ? locURI.hashCode() : 1);

        return hashCode;
    }

}
