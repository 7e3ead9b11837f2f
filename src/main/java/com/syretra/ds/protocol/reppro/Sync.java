/*
 * Represents a sync command that carries its own addressing, credentials, meta information and an
 * optional change count, plus an ordered list of nested ISyncCommand entries. It implements
 * ISequenceCommand, IAtomicCommand and ISyncBodyCommand, so one object can be passed wherever any
 * of those types is expected. The commands list is created on first use by getCommands, which
 * addCommand relies on. equals compares every field and uses VarUtil.haveSameItems for the list;
 * hashCode weights each field by a prime.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Sync implements ISequenceCommand, IAtomicCommand, ISyncBodyCommand {
	protected String cmdID;
	/**
	 * Primitive, so it defaults to false and is never absent, unlike the object fields.
	 */
	protected boolean noResp;
	protected Cred cred;
	protected Target target;
	protected Source source;
	protected MetInf meta;
	/**
	 * Boxed so that an unset count (null) stays distinct from an explicit zero.
	 */
	protected Integer numberOfChanges;
    protected List commands;
    
	public String getCmdID() {
		return cmdID;
	}
	/**
	 * @param value The cmdID to set.
	 */
	public void setCmdID(String value) {
		this.cmdID = value;
	}

	public boolean isNoResp() {
		return noResp;
	}
	/**
	 * @param value The noResp to set.
	 */
	public void setNoResp(boolean value) {
		this.noResp = value;
	}

	public Cred getCred() {
		return cred;
	}
	/**
	 * @param value The cred to set.
	 */
	public void setCred(Cred value) {
		this.cred = value;
	}

	public Target getTarget() {
		return target;
	}
	/**
	 * @param value The target to set.
	 */
	public void setTarget(Target value) {
		this.target = value;
	}

	public Source getSource() {
		return source;
	}
	/**
	 * @param value The source to set.
	 */
	public void setSource(Source value) {
		this.source = value;
	}

	public MetInf getMeta() {
		return meta;
	}
	/**
	 * @param value The meta to set.
	 */
	public void setMeta(MetInf value) {
		this.meta = value;
	}

	public Integer getNumberOfChanges() {
		return numberOfChanges;
	}
	/**
	 * @param value The numberOfChanges to set.
	 */
	public void setNumberOfChanges(Integer value) {
		this.numberOfChanges = value;
	}

	/**
	 * A null field turns into an empty list here, which also changes the commands term of hashCode
	 * from 1*13 to the list's hash times 13.
	 */
	public List getCommands() {
		if (commands == null) {
			commands = new List();
		}
		return this.commands;
	}
	
	public void addCommand(ISyncCommand command) {
		getCommands().add(command);
	}
	
    public boolean equals(Object obj) {
		if (obj == null) return false;
		// Sync declares no superclass, so this is Object identity: the same instance matches at
		// once.
		if (super.equals(obj)) return true;
		if (!(obj instanceof Sync)) return false;

		Sync other = (Sync)obj;

		boolean result =  
			VarUtil.areEqual(this.cmdID, other.cmdID)                 &&
			VarUtil.haveSameItems(this.commands, other.commands) 	  &&
			VarUtil.areEqual(this.cred, other.cred) 					  &&
			VarUtil.areEqual(this.meta, other.meta) 					  &&
			VarUtil.areEqual(this.noResp, other.noResp)                 &&
			VarUtil.areEqual(this.numberOfChanges, other.numberOfChanges) &&
			VarUtil.areEqual(this.source, other.source) 				  &&
			VarUtil.areEqual(this.target, other.target);

		return result;

	}
	
    public int hashCode() {
		int result = 0;
		// noResp counts 2 when true and 1 when false. numberOfChanges adds its int value, which
		// equals Integer's own hashCode. Example: with only noResp true and everything else null,
		// the result is 11+13+17+19+2*23+29+31+37 = 203.
		result = 
			(cmdID != null ? cmdID.hashCode() : 1) * 11  +
			(commands != null ? commands.hashCode() : 1) * 13 +
			(cred != null ? cred.hashCode() : 1) * 17 +
			(meta != null ? meta.hashCode() : 1) * 19 +
			(noResp ? 2:1) * 23  +
			(numberOfChanges != null ? numberOfChanges.intValue() : 1) * 29 +
			(source != null ? source.hashCode() : 1) * 31 +
			(target != null ? target.hashCode() : 1) * 37; 

		return result;
	}
    
	/* (non-Javadoc)
	 * @see com.syretra.ds.protocol.reppro.ISyncBodyCommand#getCommandString()
	 */
	public String getCommandString() {
		return "Sync";
	}
}
