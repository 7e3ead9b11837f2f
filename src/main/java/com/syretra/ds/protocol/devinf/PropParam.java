/*
 * Describes one property parameter: its name, data type, display name and a lazily created list of
 * allowed values. getValEnums creates the list on first call and addValEnum appends through it.
 * equals and hashCode use all four fields.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class PropParam {

    protected String paramName;
    protected String dataType;
    protected List valEnums;
    protected String displayName;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(final String value) {
        this.paramName = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(final String value) {
        this.dataType = value;
    }

    /**
     * Once this has run the field is non-null, so hashCode then uses the list's own hash instead
     * of the constant 1.
     */
    public List getValEnums() {
        if (valEnums == null) {
            valEnums = new List();
        }
        return valEnums;
    }

    public void addValEnum(final String valEnum) {
        getValEnums().add(valEnum);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String value) {
        this.displayName = value;
    }

    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        // Matches any PropParam instance, subclasses included, because the test is instanceof.
        if (!(object instanceof PropParam)) {
            return false;
        }

        final PropParam o = (PropParam) object;

        return (VarUtil.areEqual(dataType, o.dataType)
            && VarUtil.areEqual(displayName, o.displayName)
            && VarUtil.areEqual(paramName, o.paramName)
            && VarUtil.haveSameItems(valEnums, o.valEnums));
    }

    public int hashCode() {
        // With all four fields null the hash is 11 + 13 + 17 + 19 = 60.
        return ((dataType != null)?dataType.hashCode():1) * 11
            + ((displayName != null)?displayName.hashCode():1) * 13
            + ((paramName != null)?paramName.hashCode():1) * 17
            + ((valEnums != null)?valEnums.hashCode():1) * 19;
    }
}
