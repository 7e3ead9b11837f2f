/*
 * Names a content type and its version as two strings, with value equality and hashing over both.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.object.VarUtil;

public class FilterRx {

    protected String ctType;
    protected String verCT;

    public String getCTType() {
        return ctType;
    }

    public void setCTType(final String value) {
        this.ctType = value;
    }

    public String getVerCT() {
        return verCT;
    }

    public void setVerCT(final String value) {
        this.verCT = value;
    }

    public boolean equals(final Object object) {
        // Returns true at once for the same instance, since super.equals here is Object's identity
        // test.
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof FilterRx)) {
            return false;
        }

        final FilterRx o = (FilterRx) object;

        return (VarUtil.areEqual(ctType, o.ctType)
            && VarUtil.areEqual(verCT, o.verCT));
    }

    public int hashCode() {
        // With both fields null the result is 11 + 13 = 24; swapping the two strings changes the
        // hash because their multipliers differ.
        return ((ctType != null)?ctType.hashCode():1) * 11
            + ((verCT != null)?verCT.hashCode():1) * 13;
    }
}
