/*
 * Holds a content-type capability as a list of type groups. addCTTypeGroup goes through the lazy
 * getter, so the list exists before the first add.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.devinf.CTCap;

public class CTCap_1_1_2 implements CTCap {

	/**
	 * Stays null until getCTTypeGroups or addCTTypeGroup is first called. equals and hashCode read
	 * the field directly, so an untouched capability still holds null here.
	 */
	private List ctTypeGroups;
	
	public List getCTTypeGroups() {
		if (ctTypeGroups == null) {
			ctTypeGroups = new List();
		}
		return ctTypeGroups;
	}
	
	public void addCTTypeGroup(CTTypeGroup ctTypeGroup) {
		getCTTypeGroups().add(ctTypeGroup);
	}

	public boolean equals(Object obj) {
		
		// The superclass is Object, so this is an identity check that settles comparing an object
		// with itself before any list is examined.
		if (super.equals(obj)) return true;
		if (obj == null) return false;
		if (!(obj instanceof CTCap_1_1_2)) return false;
		
		CTCap_1_1_2 other = (CTCap_1_1_2) obj;
		
		return VarUtil.haveSameItems(ctTypeGroups, other.ctTypeGroups);
	}

	public int hashCode() {
		// equals ignores the order of the groups, so only their number enters the hash.
		return (ctTypeGroups != null) ? ctTypeGroups.size() : 0;
	}
}
