/*
 * Content-type capability in the 1.2 form: a type, its version, a field-level flag and a lazily
 * created list of properties. equals compares all four fields, taking the property list through
 * VarUtil.haveSameItems. hashCode weights each field by a prime.
 */
package com.syretra.ds.protocol.devinf.v12;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.devinf.CTCap;
import com.syretra.ds.protocol.devinf.Property;

public class CTCap_1_2 implements CTCap {

	protected String ctType;
	protected String verCT;
    protected boolean fieldLevel;
    /**
     * Holds Property objects. It is null until getProperties or addProperty first runs.
     */
    protected List properties;
	
	
	public String getCTType() {
		return ctType;
	}

	public void setCTType(String value) {
		this.ctType = value;
	}

	public String getVerCT() {
		return verCT;
	}

	public void setVerCT(String value) {
		this.verCT = value;
	}

	public boolean isFieldLevel() {
		return fieldLevel;
	}

	public void setFieldLevel(boolean value) {
		this.fieldLevel = value;
	}

	public List getProperties() {
		if (properties == null) {
			properties = new List();
		}
		return properties;
	}
	
	public void addProperty(Property property) {
		getProperties().add(property);
	}

	public boolean equals(Object obj) {
		
		// Identity check through Object, since the class only implements an interface.
		if (super.equals(obj)) return true;
		if (obj == null) return false;
		if (!(obj instanceof CTCap_1_2)) return false;
		
		CTCap_1_2 other = (CTCap_1_2) obj;
		
		return VarUtil.areEqual(ctType, other.ctType) && 
		VarUtil.areEqual(fieldLevel, other.fieldLevel) &&
		VarUtil.haveSameItems(properties, other.properties) &&
		VarUtil.areEqual(verCT, other.verCT);
	}

	public int hashCode() {
		// A true fieldLevel adds 2*13 = 26 and a false one adds 13, and the property list enters
		// through its own hashCode. With every reference field null and the flag false, the hash
		// is 11 + 13 + 17 + 19 = 60.
		return (((ctType != null) ? ctType.hashCode() : 1) * 11) + 
		       (((fieldLevel != false) ? 2 : 1) * 13) +
		       (((properties != null) ? properties.hashCode() : 1) * 17) +
		       (((verCT != null) ? verCT.hashCode() : 1) * 19);
	}
}
