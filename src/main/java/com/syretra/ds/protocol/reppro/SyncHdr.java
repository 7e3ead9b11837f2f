/*
 * Holds the header of a sync message: protocol and DTD versions, session and message identifiers,
 * the target and source addresses, a response URI, a no-response flag, credentials and meta
 * information. It does no validation, and each setter stores exactly what it is given, including
 * null. equals compares fields through VarUtil.areEqual, and hashCode sums field hashes weighted
 * by distinct primes.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class SyncHdr {
	
	protected VerDTD verDTD;
	protected VerProto verProto;
	protected String sessionID;
	protected String msgID;
	protected Target target;
	protected Source source;
	protected String respURI;
	/**
	 * Primitive, so an unset header reads false rather than null.
	 */
	protected boolean noResp;
	protected Cred cred;
	protected MetInf meta;

	public VerDTD getVerDTD() {
		return verDTD;
	}
	
	public void setVerDTD(VerDTD value) {
		this.verDTD = value;
	}

	public VerProto getVerProto() {
		return verProto;
	}
	
	public void setVerProto(VerProto value) {
		this.verProto = value;
	}

	public String getSessionID() {
		return sessionID;
	}
	
	public void setSessionID(String value) {
		this.sessionID = value;
	}

	public String getMsgID() {
		return msgID;
	}
	
	public void setMsgID(String value) {
		this.msgID = value;
	}


	public Target getTarget() {
		return target;
	}
	
	public void setTarget(Target value) {
		this.target = value;
	}
	
	public Source getSource() {
		return source;
	}
	
	public void setSource(Source value) {
		this.source = value;
	}

	public String getRespURI() {
		return respURI;
	}
			
	public void setRespURI(String value) {
		this.respURI = value;
	}

	public boolean isNoResp() {
		return noResp;
	}
	
	public void setNoResp(boolean value) {
		this.noResp = value;
	}

	public Cred getCred() {
		return cred;
	}
		
	public void setCred(Cred value) {
		this.cred = value;
	}

	public MetInf getMeta() {
		return meta;
	}
	
	public void setMeta(MetInf value) {
		this.meta = value;
	}


     public boolean equals(Object obj) {
		if (obj == null) return false;
		// SyncHdr declares no superclass, so this is Object identity and short-circuits for the
		// same instance.
		if (super.equals(obj)) return true;
		if (!(obj instanceof SyncHdr)) return false;

		SyncHdr other = (SyncHdr)obj;

		boolean result =  
			VarUtil.areEqual(this.cred, other.cred) 	  &&
			VarUtil.areEqual(this.meta, other.meta) 	  &&
			VarUtil.areEqual(this.noResp, other.noResp)       &&
			VarUtil.areEqual(this.respURI, other.respURI)    &&
			VarUtil.areEqual(this.sessionID, other.sessionID) &&
			VarUtil.areEqual(this.source, other.source)      &&
			VarUtil.areEqual(this.target, other.target)      &&
			VarUtil.areEqual(this.verDTD, other.verDTD)      &&
			VarUtil.areEqual(this.verProto, other.verProto);

		return result;

	}
    
    public int hashCode() {
		int result = 0;
		// A null field counts as 1 and noResp counts 2 or 1, so a header with all object fields
		// null and noResp false hashes to 11+13+17+19+23+29+31+37 = 180.
		result = 
			(cred != null ? cred.hashCode() : 1) * 11 +
			(meta != null ? meta.hashCode() : 1) * 13 +
			(noResp ? 2:1) * 17 +
			(sessionID != null ? sessionID.hashCode() : 1) * 19 +
			(source != null ? source.hashCode() : 1) * 23 +
			(target != null ? target.hashCode(): 1) * 29 +
			(verDTD != null ? verDTD.hashCode() : 1) * 31 +
			(verProto != null ? verProto.hashCode() : 1) * 37; 

		return result;
	}
    
	

}
