/*
 * Adds the 1.2 data store fields to the shared base: content-type capabilities, FilterRx and
 * FilterCap lists, and a hierarchical-sync flag. Each list is created on first access through its
 * getter, and the add methods go through those getters. equals first requires the base class to
 * agree, then compares the three lists with VarUtil.haveSameItems and compares the flag.
 */
package com.syretra.ds.protocol.devinf.v12;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.devinf.DataStore;
import com.syretra.ds.protocol.devinf.FilterCap;
import com.syretra.ds.protocol.devinf.FilterRx;

public class DataStore_1_2 extends DataStore {

	/**
	 * Declared as a plain list, but addCTCap accepts only CTCap_1_2, so entries added through that
	 * method are of this type.
	 */
	protected List ctCaps;
    /**
     * Defaults to false until setSupportHierarchicalSync is called.
     */
    protected boolean supportHierarchicalSync;
    protected List filterRxs;
    protected List filterCaps;

	
	
	public List getCTCaps() {
		if (ctCaps == null) {
			ctCaps = new List();
		}
		return ctCaps;
	}
	
	public void addCTCap(CTCap_1_2 ctCap) {
		getCTCaps().add(ctCap);
	}
	
    public boolean isSupportHierarchicalSync() { return supportHierarchicalSync; }
	
	public void setSupportHierarchicalSync(boolean value) { this.supportHierarchicalSync = value ; }

	public List getFilterRxs() {
		if (filterRxs == null) {
			filterRxs = new List();
		}
		return filterRxs;
	}
	
	public void addFilterRx(FilterRx filterRx) {
		getFilterRxs().add(filterRx);
	}

	public List getFilterCaps() {
		if (filterCaps == null) {
			filterCaps = new List();
		}
		return filterCaps;
	}
	
	public void addFilterCap(FilterCap filterCap) {
		getFilterCaps().add(filterCap);
	}
	
	public boolean equals(Object obj) {
		
		// The base DataStore comparison runs first, and the 1.2 fields are checked only when it
		// passes.
		if (!super.equals(obj)) return false;
		if (!(obj instanceof DataStore_1_2)) return false;
	    
		DataStore_1_2 other = (DataStore_1_2) obj;

		return VarUtil.haveSameItems(ctCaps, other.ctCaps) && 
		       VarUtil.haveSameItems(filterCaps, other.filterCaps) &&
		       VarUtil.haveSameItems(filterRxs, other.filterRxs) &&
		       VarUtil.areEqual(supportHierarchicalSync, other.supportHierarchicalSync);
	}
}
