package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

/**
 * This class provides a representation
 * of the <code>Property</code> information.
 *
 */
public class Property {

    protected String propName;
    protected String dataType;
    /**
     * maxOccur and maxSize are kept as strings exactly as set, with no numeric check.
     */
    protected String maxOccur;
    protected String maxSize;
    protected boolean noTruncate;
    protected List valEnums;
    protected String displayName;
    protected List propParams;

    /**
     * Returns the name of the property.
     */
    public String getPropName() {
        return propName;
    }

    /**
     * Set the name of the property.
     */
    public void setPropName(final String value) {
        this.propName = value;
    }

    /**
     * Returns the data type of the property.
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * Set the data type of the property.
     */
    public void setDataType(final String value) {
        this.dataType = value;
    }

    /**
     * Returns the maximum number of occurrences.
     */
    public String getMaxOccur() {
        return maxOccur;
    }

    /**
     * Set the maximum number of occurrences.
     */
    public void setMaxOccur(final String value) {
        this.maxOccur = value;
    }

    /**
     * Returns the maximum size of property.
     */
    public String getMaxSize() {
        return maxSize;
    }

    /**
     * Set the maximum size of the property.
     */
    public void setMaxSize(final String value) {
        this.maxSize = value;
    }

    /**
     * Indicates whether the property must not be truncated.
     */
    public boolean isNoTruncate() {
        return noTruncate;
    }

    /**
     * Set whether the property must not be truncated.
     */
    public void setNoTruncate(final boolean value) {
        this.noTruncate = value;
    }

    /**
     * Returns the supported value enumerations.
     */
    public List getValEnums() {
        // Created on first access, so getValEnums never returns null. After this call, hashCode
        // uses the list's hash for this field instead of 1.
        if (valEnums == null) {
            valEnums = new List();
        }
        return valEnums;
    }

    /**
     * Add the given value (string) to the list of the supported value enumerations.
     */
    public void addValEnum(final String valEnum) {
        getValEnums().add(valEnum);
    }

    /**
     * Returns the property's human readable description.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Set the property's human readable description.
     */
    public void setDisplayName(final String value) {
        this.displayName = value;
    }

    /**
     * Returns the supported property's parameters.
     */
    public List getPropParams() {
        // Same lazy creation as getValEnums, applied to the parameter list.
        if (propParams == null) {
            propParams = new List();
        }
        return propParams;
    }

    /**
     * Add the given propParam instance to the list of the supported property's parameters.
     */
    public void addPropParam(final PropParam propParam) {
        getPropParams().add(propParam);
    }

    /**
     * Standard equals implementation.
     */
    public boolean equals(final Object object) {
        // Object identity shortcut before the field-by-field comparison.
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof Property)) {
            return false;
        }

        final Property o = (Property) object;

        // propParams and valEnums are compared with haveSameItems; all other fields are compared
        // with areEqual.
        return (VarUtil.areEqual(dataType, o.dataType)
            && VarUtil.areEqual(displayName, o.displayName)
            && VarUtil.areEqual(maxOccur, o.maxOccur)
            && VarUtil.areEqual(maxSize, o.maxSize)
            && VarUtil.areEqual(noTruncate, o.noTruncate)
            && VarUtil.areEqual(propName, o.propName)
            && VarUtil.haveSameItems(propParams, o.propParams)
            && VarUtil.haveSameItems(valEnums, o.valEnums));
    }

    public int hashCode() {
        // A null field counts as 1 and noTruncate as 2 or 1. With nothing set the hash is
        // 11+13+17+19+23+29+31+37 = 180, and setting noTruncate raises it to 203.
        return ((dataType != null)?dataType.hashCode():1) * 11
            + ((displayName != null)?displayName.hashCode():1) * 13
            + ((maxOccur != null)?maxOccur.hashCode():1) * 17
            + ((maxSize != null)?maxSize.hashCode():1) * 19
            + (noTruncate?2:1) * 23
            + ((propName != null)?propName.hashCode():1) * 29
            + ((propParams != null)?propParams.hashCode():1) * 31
            + ((valEnums != null)?valEnums.hashCode():1) * 37;
    }
}
