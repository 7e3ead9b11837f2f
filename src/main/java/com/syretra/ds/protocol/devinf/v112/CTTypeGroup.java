/*
 * Pairs a content-type string with a lazily created list of property groups. equals compares the
 * type and the group lists. hashCode mixes the type's hash with the group count; for example, a
 * null type with two groups gives 1*11 + 2*13 = 37.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class CTTypeGroup {

	private String ctType;
	/**
	 * Left null until getPropNameGroups or addPropNameGroup first runs. A null list and an empty
	 * one both count as 0 in hashCode, so the two states hash alike.
	 */
	private List propNameGroups;
	
	public String getCtType() {
		return ctType;
	}

	public List getPropNameGroups() {
		if (propNameGroups == null) {
			propNameGroups = new List();
		}
		return propNameGroups;
	}
	
	public void addPropNameGroup(PropNameGroup propNameGroup) {
		getPropNameGroups().add(propNameGroup);
	}

	public void setCtType(String ctType) {
		this.ctType = ctType;
	}

	public boolean equals(Object obj) {
		
		// Identity check through Object, since the class has no other superclass.
		if (super.equals(obj)) return true;
		if (obj == null) return false;
		if (!(obj instanceof CTTypeGroup)) return false;
		
		CTTypeGroup other = (CTTypeGroup) obj;
		
		boolean ret;

		ret = VarUtil.areEqual (this.ctType, other.ctType) && 
		      VarUtil.haveSameItems (this.propNameGroups, other.propNameGroups);
	
		return ret;
	}

	public int hashCode() {
		// equals ignores the order of the property groups, so only their number enters the hash.
		return ((ctType != null) ? ctType.hashCode() : 1) * 11
			+ ((propNameGroups != null) ? propNameGroups.size() : 0) * 13;
	}
}
