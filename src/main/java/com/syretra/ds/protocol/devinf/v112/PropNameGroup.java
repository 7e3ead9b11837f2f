/*
 * Describes one property by its name, data type, size and display name, plus its allowed values
 * and a list of parameter groups. Both lists are created lazily by their getters, which the add
 * methods reuse. equals requires all six fields to match, comparing the two lists with
 * VarUtil.haveSameItems. hashCode combines the string hashes with the list sizes, weighting each
 * term by a distinct prime.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class PropNameGroup {
	
	private String propName;
	private List valEnums;
	private String dataType;
	private String size;
	private String displayName;
	/**
	 * Holds the ParamNameGroup items added through addParamNameGroup. It stays null until that
	 * method or getParamNameGroups is first called.
	 */
	private List paramNameGroups;
	
	public String getPropName() {
		return propName;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public List getParamNameGroups() {
		if (paramNameGroups == null) {
			paramNameGroups = new List();
		}
		return paramNameGroups;
	}
	
	public void addParamNameGroup(ParamNameGroup paramNameGroup) {
		getParamNameGroups().add(paramNameGroup);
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
	
	public void setPropName(String propName) {
		this.propName= propName;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public boolean equals(Object obj) {
		
		// Identity check through Object, taken before the six field comparisons.
		if (super.equals(obj)) return true;
		if (obj == null) return false;
		if (!(obj instanceof PropNameGroup)) return false;
		
		PropNameGroup other = (PropNameGroup) obj;
		
		boolean ret;
		
		ret = VarUtil.areEqual(this.dataType, other.dataType) && 
				VarUtil.areEqual(this.displayName, other.displayName) && 
				VarUtil.haveSameItems(this.paramNameGroups, other.paramNameGroups) &&
				VarUtil.areEqual(this.propName, other.propName) && 
				VarUtil.areEqual(this.size, other.size) &&
				VarUtil.haveSameItems(this.valEnums, other.valEnums);
		
		return ret;
	}
	
	/**
	 * With every field null the hash is 11 + 13 + 0 + 19 + 23 + 0 = 66. Adding two parameter
	 * groups raises it by 2*17, to 100.
	 */
	public int hashCode() {
		// equals ignores the order in both lists, so only their sizes enter the hash.
		return ((dataType != null) ? dataType.hashCode() : 1) * 11
			+ ((displayName != null) ? displayName.hashCode() : 1) * 13
			+ ((paramNameGroups != null) ? paramNameGroups.size() : 0) * 17
			+ ((propName != null) ? propName.hashCode() : 1) * 19
			+ ((size != null) ? size.hashCode() : 1) * 23
			+ ((valEnums != null) ? valEnums.size() : 0) * 29;
	}
}
