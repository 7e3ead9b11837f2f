/*
 * A settable holder for a store's identifiers, transport format preferences, memory limits and six
 * Lists of capabilities and filters. Getters of the List fields create an empty List on first
 * call, so callers can add to the result directly. The other getters return whatever was set,
 * which may be null.
 */
package com.syretra.ds.api.application.meta;

import com.syretra.commons.util.List;

public class AppInf{
	
	private String sourceRef;

	private String displayName;

	/**
	 * Kept as unparsed text; no check that it holds a number.
	 */
	private String maxGUIDSize;

	private TransportFormat rxPref;

	private List rx;

	private TransportFormat txPref;

	private List tx;

	private List ctCap;

	private MemInfo dsMem;

	/**
	 * Stays false until setSupportHierarchicalSync is called.
	 */
	private boolean supportHierarchicalSync;
	
	private List syncCap;
	
	private List filterRx;
	
	private List filterCap;
	

	/**
	 * Creates and stores an empty List when the field is null. Items added to the returned List
	 * therefore stay in this object.
	 */
	public List getCtCap() {
		if (ctCap == null)
			ctCap = new List();
		return ctCap;
	}

	public String getDisplayName() {
		return displayName;
	}

	public MemInfo getDsMem() {
		return dsMem;
	}

	public List getFilterCap() {
		if (filterCap == null) {
			filterCap = new List();
		}
		return filterCap;
	}

	public List getFilterRx() {
		if (filterRx == null) {
			filterRx = new List();
		}
		return filterRx;
	}

	public String getMaxGUIDSize() {
		return maxGUIDSize;
	}

	public List getRx() {
		if (rx == null) {
			rx = new List();
		}
		return rx;
	}

	public TransportFormat getRxPref() {
		return rxPref;
	}

	public String getSourceRef() {
		return sourceRef;
	}

	public boolean isSupportHierarchicalSync() {
		return supportHierarchicalSync;
	}

	public List getSyncCap() {
		if (syncCap == null)
			syncCap = new List();
		return syncCap;
	}

	public List getTx() {
		if (tx == null) {
			tx = new List();
		}
		return tx;
	}

	public TransportFormat getTxPref() {
		return txPref;
	}

	/**
	 * Null may be passed. The next getCtCap call then puts a new empty List in its place, and the
	 * same holds for the other List setters.
	 */
	public void setCtCap(List ctCap) {
		this.ctCap = ctCap;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDsMem(MemInfo dsMem) {
		this.dsMem = dsMem;
	}

	public void setFilterCap(List filterCap) {
		this.filterCap = filterCap;
	}

	public void setFilterRx(List filterRx) {
		this.filterRx = filterRx;
	}

	public void setRxPref(TransportFormat rxPref) {
		this.rxPref = rxPref;
	}

	public void setSourceRef(String sourceRef) {
		this.sourceRef = sourceRef;
	}

	public void setSupportHierarchicalSync(boolean supportHierarchicalSync) {
		this.supportHierarchicalSync = supportHierarchicalSync;
	}

	public void setSyncCap(List syncCap) {
		this.syncCap = syncCap;
	}
	
	public void setTxPref(TransportFormat txPref) {
		this.txPref = txPref;
	}
	
	public void setMaxGUIDSize(String maxGUIDSize) {
		this.maxGUIDSize = maxGUIDSize;
	}
}
