/*
 * Holds the body of a sync message: an ordered list of ISyncBodyCommand entries, a separate list
 * of Status replies, and a final flag. Both lists are created on first use by their getters, and
 * the add methods go through those getters, so adding never meets a null field.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

/*
   Description
       SyncBody contains all of the necessary information for synchronization.
       
    ContentModel
       SyncBody Content 
 */ 
public class SyncBody { 
	/**
	 * Underscore prefix because final is a Java keyword; it is read and written through isFinal
	 * and setFinal.
	 */
	protected boolean _final; 
	protected List commands;
	private List statuses;

	public List getCommands() {
		if (commands == null) {
			commands = new List();
		}
		return this.commands;
	}
	
	public void addCommand(ISyncBodyCommand command) {
		getCommands().add(command);
	}

	public boolean isFinal() {
		return _final;
	}
	/**
	 * @param value The final to set.
	 */
	public void setFinal(boolean value) {
		this._final = value;
	}
	
    public boolean equals(Object obj) {
		if (obj == null) return false;
		if (super.equals(obj)) return true;
		if (!(obj instanceof SyncBody)) return false;

		SyncBody other = (SyncBody)obj;

		boolean result =  
			VarUtil.areEqual(this._final, other._final)              &&
			VarUtil.haveSameItems(this.commands, other.commands)     &&	VarUtil.haveSameItems(this.statuses, other.statuses);

		return result;

	}
	
    public int hashCode() {
		int result = 0;
		// A true flag counts 2 and false counts 1, and a null list counts 1. An untouched body
		// therefore hashes to 11+17+19 = 47, but calling either getter replaces that 1 with the
		// new list's hash.
		result =  
			(_final ? 2:1)  * 11 +
			(commands != null ? commands.hashCode() : 1) * 17 +
			(statuses != null ? statuses.hashCode() : 1) * 19;

		return result;
	}
    
	public void addStatus(Status status) {
		getStatuses().add(status);
	}

	public List getStatuses() {
		if (this.statuses == null) {
			this.statuses = new List();
		}
		return this.statuses;
	}	
}
