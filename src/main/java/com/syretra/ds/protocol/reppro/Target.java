/*
 * Addresses where a command's data goes, by location URI and optional name, optionally narrowed by
 * a Filter. The setters store values as given. equals compares all three fields through
 * VarUtil.areEqual, and hashCode weights each by a prime, with null counting as 1.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

public class Target {
	protected String locURI;
	protected String locName;
	protected Filter filter;

	public String getLocURI() {
		return locURI;
	}

	public void setLocURI(String value) {
		this.locURI = value;
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String value) {
		this.locName = value;
	}

	public Filter getFilter() {
		return this.filter;
	}

	public void setFilter(Filter value) {
		this.filter = value;

	}
	
	 public boolean equals(Object obj) {
			if (obj == null) return false;
			// Target declares no superclass, so this is Object identity.
			if (super.equals(obj)) return true;
			if (!(obj instanceof Target)) return false;

			Target other = (Target)obj;

			boolean result =  
				VarUtil.areEqual(this.filter, other.filter)       &&
				VarUtil.areEqual(this.locName, other.locName)    &&
				VarUtil.areEqual(this.locURI, other.locURI);

			return result;
		}
		
	    public int hashCode() {
			int result = 0;
			// Example: with all three fields null the result is 13+17+19 = 49.
			result =  
				(filter != null ? filter.hashCode() : 1) * 13 +
				(locName != null ? locName.hashCode() : 1) * 17 +
				(locURI != null ? locURI.hashCode() : 1) * 19;

			return result;
		}
}
