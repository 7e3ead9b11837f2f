/*
 * Describes the filter a data store accepts for one content type and version: the allowed filter
 * keywords and property names. Both lists start null and are created by their getters on first
 * use; the add methods call those getters so they always append to an existing list. equals and
 * hashCode cover all four fields.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class FilterCap {

    protected String ctType;
    protected String verCT;
    protected List filterKeywords;
    protected List propNames;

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

    /**
     * After the first call the same List object is returned every time, so callers may add to it
     * directly.
     */
    public List getFilterKeywords() {
        if (filterKeywords == null) {
            filterKeywords = new List();
        }
        return filterKeywords;
    }

    public void addFilterKeyword(final String filterKeyword) {
        getFilterKeywords().add(filterKeyword);
    }

    public List getPropNames() {
        if (propNames == null) {
            propNames = new List();
        }
        return propNames;
    }

    public void addPropName(final String propName) {
        getPropNames().add(propName);
    }

    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof FilterCap)) {
            return false;
        }

        final FilterCap o = (FilterCap) object;

        // Lists go through haveSameItems and strings through areEqual.
        return (VarUtil.areEqual(ctType, o.ctType)
            && VarUtil.haveSameItems(filterKeywords, o.filterKeywords)
            && VarUtil.haveSameItems(propNames, o.propNames)
            && VarUtil.areEqual(verCT, o.verCT));
    }

    public int hashCode() {
        // With all four fields null the hash is 11 + 13 + 17 + 19 = 60.
        return ((ctType != null)?ctType.hashCode():1) * 11
            + ((filterKeywords != null)?filterKeywords.hashCode():1) * 13
            + ((propNames != null)?propNames.hashCode():1) * 17
            + ((verCT != null)?verCT.hashCode():1) * 19;
    }
}
