/*
 * Holds a shared-memory flag and two limits as unparsed strings, all set in the constructor.
 */
package com.syretra.ds.api.application.meta;

public class MemInfo {

	protected boolean sharedMem;
	protected String maxMem;
	protected String maxID;

	public MemInfo(boolean sharedMem, String maxMem, String maxID) {
		this.sharedMem = sharedMem;
		this.maxMem = maxMem;
		this.maxID = maxID;
	}

	public String getMaxID() {
		return maxID;
	}

	public String getMaxMem() {
		return maxMem;
	}

	public boolean isSharedMem() {
		return sharedMem;
	}

}
