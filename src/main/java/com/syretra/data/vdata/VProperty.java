package com.syretra.data.vdata;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

/**
 * One line of a vCard or vCalendar: its name, its value and its attributes in input order, e.g.
 * "TEL;TYPE=HOME:123" has name TEL, value 123 and the attribute TYPE=HOME.
 */
public class VProperty {

    private String name;

    private String value;

    private List attributes;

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

    /**
     * Never null.
     */
    public List getAttributes() {
        if (attributes == null) {
            attributes = new List();
        }
        return attributes;
    }

    public void addAttribute(VAttribute attribute) {
        getAttributes().add(attribute);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof VProperty)) {
            return false;
        }
        VProperty other = (VProperty) obj;
        return VarUtil.areEqual(name, other.name) && VarUtil.areEqual(value, other.value)
                && getAttributes().equals(other.getAttributes());
    }

    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
