/*
 * Holds a data store's memory description: a shared-memory flag and two limits kept as strings,
 * which are never parsed here. Equality and hashing use all three fields.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.object.VarUtil;

public class DSMem {

    protected boolean sharedMem;
    protected String maxMem;
    protected String maxID;

    public boolean isSharedMem() {
        return sharedMem;
    }

    public void setSharedMem(final boolean value) {
        this.sharedMem = value;
    }

    public String getMaxMem() {
        return maxMem;
    }

    public void setMaxMem(final String value) {
        this.maxMem = value;
    }

    public String getMaxID() {
        return maxID;
    }

    public void setMaxID(final String value) {
        this.maxID = value;
    }

    /**
     * Here super.equals is Object's identity test, so the very same instance returns true before
     * any field is compared.
     */
    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof DSMem)) {
            return false;
        }

        final DSMem o = (DSMem) object;

        return (VarUtil.areEqual(maxID, o.maxID)
            && VarUtil.areEqual(maxMem, o.maxMem)
            && VarUtil.areEqual(sharedMem, o.sharedMem));
    }

    /**
     * A null string counts as 1 and the flag as 2 or 1, so all-null fields with sharedMem false
     * give 11 + 13 + 17 = 41.
     */
    public int hashCode() {
        return ((maxID != null)?maxID.hashCode():1) * 11
            + ((maxMem != null)?maxMem.hashCode():1) * 13
            + (sharedMem?2:1) * 17;
    }
}
