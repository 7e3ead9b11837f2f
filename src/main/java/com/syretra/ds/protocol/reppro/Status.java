/*
 * Models one status reply within a sync body: it refers back to the message and command being
 * answered, carries lists of target and source references, optional credentials and challenge, the
 * resulting StatusCode and any answered items. The three list properties start out null and are
 * created on first access by their getters. The add methods go through those getters, so appending
 * never meets a null list. equals and hashCode compare the fields one by one, and the lists are
 * compared through VarUtil.haveSameItems.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class Status implements ISyncBodyCommand {
	protected String cmdID;
	protected String msgRef;
	protected String cmdRef;
	protected String cmd;
	protected List targetRefs;
	protected List sourceRefs;
	protected Cred cred;
	protected Chal chal;
	protected StatusCode data;
	protected List items; 

	public String getCmdID() {
		return cmdID;
	}

	public void setCmdID(String value) {
		this.cmdID = value;
	}

	public String getMsgRef() {
		return msgRef;
	}

	public void setMsgRef(String value) {
		this.msgRef = value;
	}

	public String getCmdRef() {
		return cmdRef;
	}

	public void setCmdRef(String value) {
		this.cmdRef = value;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String value) {
		this.cmd = value;
	}

	public List getTargetRefs() {
		// Lazy creation means that merely calling this getter changes what hashCode sees: a null
		// field counts as 1, while a created list contributes its own hash.
		if (this.targetRefs == null) {
			this.targetRefs = new List();
		}
		return this.targetRefs;
	}
	
	/**
	 * Relies on getTargetRefs to create the list, so this is safe to call on a fresh Status.
	 */
	public void addTargetRef(String targetRef) {
		getTargetRefs().add(targetRef);
	}

	public List getSourceRefs() {
		if (sourceRefs == null) {
			sourceRefs = new List();
		}
		return this.sourceRefs;
	}
	
	public void addSourceRef(String sourceRef) {
		getSourceRefs().add(sourceRef);
	}

	public Cred getCred() {
		return cred;
	}

	public void setCred(Cred value) {
		this.cred = value;
	}

	public Chal getChal() {
		return chal;
	}

	public void setChal(Chal value) {
		this.chal = value;
	}

	public StatusCode getData() {
		return data;
	}

	public void setData(StatusCode value) {
		this.data = value;
	}

	public List getItems() {
		if (this.items == null) {
			this.items = new List();
		}
		return this.items;
	}
	
	public void addItem(Item item) {
		getItems().add(item);
	}

	public boolean equals(Object obj) {
		if (obj == null) return false;
		// Status declares no superclass, so super.equals is Object identity and the same instance
		// returns true before any field is compared.
		if (super.equals(obj)) return true;
		if (!(obj instanceof Status)) return false;

		Status other = (Status)obj;

		// All ten fields take part; the three lists use haveSameItems instead of areEqual.
		boolean result = 
			VarUtil.areEqual(this.chal, other.chal) &&
			VarUtil.areEqual(this.cmd, other.cmd) &&
			VarUtil.areEqual(this.cmdID, other.cmdID) &&
			VarUtil.areEqual(this.cmdRef, other.cmdRef) &&
			VarUtil.areEqual(this.cred, other.cred) &&
			VarUtil.areEqual(this.data, other.data) &&
			VarUtil.haveSameItems(this.items, other.items) &&
			VarUtil.areEqual(this.msgRef, other.msgRef)
			&&
			VarUtil.haveSameItems(this.sourceRefs, other.sourceRefs)
			&&
			VarUtil.haveSameItems(this.targetRefs, other.targetRefs);

		return result;

	}

	public int hashCode() {
		int result = 0;
		// Each field's hash is multiplied by its own prime and a null field counts as 1; int
		// overflow simply wraps. Example: if only cmd is set, the result is cmd.hashCode()*13 plus
		// 11+17+19+23+29+31+37+41+43 = 251.
		result = (chal != null ? chal.hashCode() : 1) * 11 +
			(cmd != null ? cmd.hashCode() : 1) * 13 + 
			(cmdID != null ? cmdID.hashCode() : 1 ) * 17 +
			(cmdRef != null ? cmdRef.hashCode() : 1) * 19 +
			(cred != null ? cred.hashCode() : 1) * 23 +
			(data != null ? data.hashCode() : 1) * 29 +
			(items != null ? items.hashCode() : 1) * 31 +
			(msgRef != null ? msgRef.hashCode() : 1) * 37 +
			(sourceRefs != null ? sourceRefs.hashCode() : 1) * 41 +
			(targetRefs != null ? targetRefs.hashCode() : 1) * 43;
		return result;
	}

	/* (non-Javadoc)
	 * @see com.syretra.ds.protocol.reppro.ISyncBodyCommand#getCommandString()
	 */
	public String getCommandString() {
		return "Status";
	}
}
