/*
 * Extends the shared device info with a lazily created list of content-type capabilities that
 * takes part in equality, and reports "1.0" as the default DTD version.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.devinf.DevInf;

public class DevInf_1_1_2 extends DevInf {
	
	protected List ctCaps;

	
	public List getCTCaps() {
		if (ctCaps == null) {
			ctCaps = new List();
		}
		return ctCaps;
	}
	
	public void addCTCaps(CTCap_1_1_2 ctCap) {
		getCTCaps().add(ctCap);
	}
	
    public String getDefaultVerDTD() { return "1.0"; }    

	public boolean equals(Object obj) {

		// The base class comparison must succeed first. The checks that follow can only narrow
		// what the base already treats as equal, never widen it.
		if (!super.equals(obj)) return false;
		if (!(obj instanceof DevInf_1_1_2)) return false;

		DevInf_1_1_2 other = (DevInf_1_1_2) obj;
		
		return VarUtil.haveSameItems(ctCaps, other.ctCaps);
	}

}
