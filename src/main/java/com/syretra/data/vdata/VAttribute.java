package com.syretra.data.vdata;

import com.syretra.commons.util.object.VarUtil;

/**
 * One attribute of a property, e.g. TYPE=HOME; the value is null for a bare attribute such as HOME.
 */
public class VAttribute {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VAttribute)) {
            return false;
        }
        VAttribute other = (VAttribute) obj;
        return VarUtil.areEqual(name, other.name) && VarUtil.areEqual(value, other.value);
    }

    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
