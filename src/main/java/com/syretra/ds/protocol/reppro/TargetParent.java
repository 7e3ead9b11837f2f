/*
 * Wraps a single location URI. Two instances are equal when their URIs match under
 * VarUtil.areEqual, and the hash is the URI's hash times 11, or 11 when the URI is null.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

public class TargetParent {
	protected String locURI;

	public String getLocURI() {
		return locURI;
	}

	public void setLocURI(String value) {
		this.locURI = value;
	}
	
	  public boolean equals(Object obj) {
			if (obj == null) return false;
			if (super.equals(obj)) return true;
			if (!(obj instanceof TargetParent)) return false;

			TargetParent other = (TargetParent)obj;

			boolean result =  
				VarUtil.areEqual(this.locURI, other.locURI);
			return result;
		}
		
	    public int hashCode() {
			int result = 0;
			result =  
				(locURI != null ? locURI.hashCode() : 1) * 11;
			return result;
		}
}
