/*
 * A type and version pair that compares by value, with null fields allowed.
 */
package com.syretra.ds.api.application.meta;

public class TransportFormat {
	
	private String type;
	private String version;

	public TransportFormat() {
	}
		
	public TransportFormat(String type, String version) {
		this.type = type;
		this.version = version;
	}
	
	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

    /**
     * Two formats with both fields null are equal. A format is never equal to a
     * non-TransportFormat.
     */
    public boolean equals(Object obj){
    	if(!(obj instanceof TransportFormat)){
    		return false;
    	}else{
    		if(super.equals(obj)){
    			return true;
    		}else{
    			TransportFormat other = (TransportFormat)obj;
    			return same(type, other.type) && same(version, other.version);
    		}
    	}
    }
    
    /**
     * A null type counts as 7 and a null version as 13, so both null gives 91. A product that
     * overflows wraps, which int arithmetic allows.
     */
    public int hashCode(){
    	return 
    	(type != null ? type.hashCode() : 7) * 
    	(version != null ? version.hashCode() : 13);
    }
	
    /**
     * Null matches only null. Otherwise String.equals compares the text.
     */
    private boolean same(String thisMember, String otherMember ){
    	if(thisMember == null){
    		return thisMember == otherMember;
    	}else{
    		return thisMember.equals(otherMember);
    	}
    }
}
