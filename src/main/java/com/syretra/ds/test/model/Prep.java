/*
 * Holds the item changes to apply to one side of a test: ids to add, a map of replacements from
 * old id to new id, and ids to delete. Each collection is created on first access, so the getters
 * never return null. Subclasses read these collections through the getters and apply them via
 * getContext.
 */
package com.syretra.ds.test.model;

import com.syretra.commons.util.List;
import com.syretra.ds.test.context.MySyncmlTestCaseContext;

import java.util.Hashtable;

public class Prep {

	private MySyncmlTestCaseContext context;

	
	private List idsToAdd;
	
	private Hashtable idsToReplaceMap;
	
	private List idsToDelete;
	
	public Prep(MySyncmlTestCaseContext context) {
		super();
		this.context = context;
	}

	

	public List getIdsToAdd() {
		if(idsToAdd == null) {
			idsToAdd = new List();
		}
		return idsToAdd;
	}
	
	public void addIdToAdd(String idToAdd) {
		getIdsToAdd().add(idToAdd);
	}



	public List getIdsToDelete() {
		if(idsToDelete == null) {
			idsToDelete = new List();
		}
		return idsToDelete;
	}



	public void addIdToDelete(String idToDelete) {
		getIdsToDelete().add(idToDelete);
	}
	


	public Hashtable getIdsToReplaceMap() {
		if(idsToReplaceMap == null) {
			idsToReplaceMap = new Hashtable();
		}
		return idsToReplaceMap;
	}
	
	public void addIdToReplace(String idFrom,String idTo) {
		// A second replacement for the same idFrom overwrites the first one, and null ids make
		// Hashtable throw NullPointerException.
		getIdsToReplaceMap().put(idFrom, idTo);
	}



	protected MySyncmlTestCaseContext getContext() {
		return context;
	}

	

	
	
}
