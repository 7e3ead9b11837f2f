/*
 * Describes one parameter by its name, data type, size, display name and allowed values, and all
 * five decide equality. The value list is created on first access, so callers can add values
 * without any setup.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class ParamNameGroup {
		
	private String paramName;
	/**
	 * Null until getValEnums or addValEnum runs. equals and hashCode use the field as it is, so a
	 * group whose values were never touched still holds null here.
	 */
	private List valEnums;
	private String dataType;
	private String size;
	private String displayName;
	
	public String getDataType() {
		return dataType;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getParamName() {
		return paramName;
	}
	
	public String getSize() {
		return size;
	}
	
	public List getValEnums() {
		if (valEnums == null) {
			valEnums = new List();
		}
		return valEnums;
	}
	public void addValEnum(String valEnum) {
		getValEnums().add(valEnum);
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public boolean equals(Object obj) {
		
		// Identity check through Object; it short-circuits before the five field comparisons.
		if (super.equals(obj)) return true;
		if (obj == null) return false;
		if (!(obj instanceof ParamNameGroup)) return false;
		
		ParamNameGroup other = (ParamNameGroup) obj;
		
		boolean ret;
		
		ret = VarUtil.areEqual(this.dataType, other.dataType) && 
				VarUtil.areEqual(this.displayName, other.displayName) && 
				VarUtil.areEqual(this.paramName, other.paramName) &&
				VarUtil.areEqual(this.size, other.size) &&
				VarUtil.haveSameItems(this.valEnums, other.valEnums);
		
		return ret;
	}
	
	/**
	 * Each null string field contributes 1 times its prime and a null value list contributes 0. A
	 * group with only paramName set and three values therefore hashes to 11 + 13 +
	 * paramName.hashCode()*17 + 19 + 3*23, which is 112 + paramName.hashCode()*17.
	 */
	public int hashCode() {
		// equals ignores the order of the allowed values, so only their number enters the hash.
		return ((dataType != null) ? dataType.hashCode() : 1) * 11
			+ ((displayName != null) ? displayName.hashCode() : 1) * 13
			+ ((paramName != null) ? paramName.hashCode() : 1) * 17
			+ ((size != null) ? size.hashCode() : 1) * 19
			+ ((valEnums != null) ? valEnums.size() : 0) * 23;
	}
}
