/*
 * Describes one extension as a name plus a lazily created list of string values; equality and
 * hashing use the name and the list.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class Ext {

    protected String xnam;
    protected List xVals;

    public String getXnam() {
        return xnam;
    }

    public void setXnam(final String value) {
        this.xnam = value;
    }

    public List getXVals() {
        if (xVals == null) {
            xVals = new List();
        }
        return xVals;
    }

    /**
     * Goes through getXVals so the list exists before the value is appended.
     */
    public void addXVal(final String xVal) {
        getXVals().add(xVal);
    }

    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof Ext)) {
            return false;
        }

        final Ext o = (Ext) object;

        // The value lists are compared with haveSameItems rather than areEqual.
        return (VarUtil.areEqual(xnam, o.xnam)
            && VarUtil.haveSameItems(xVals, o.xVals));
    }

    public int hashCode() {
        // With both fields null the hash is 11 + 13 = 24.
        return ((xnam != null)?xnam.hashCode():1) * 11
            + ((xVals != null)?xVals.hashCode():1) * 13;
    }
}
