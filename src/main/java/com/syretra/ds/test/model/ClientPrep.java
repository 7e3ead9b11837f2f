/*
 * Applies the queued client-side changes to the context in a fixed order: all additions, then
 * replacements, then deletions. Deletions therefore see items added or replaced in the same run.
 */
package com.syretra.ds.test.model;

import com.syretra.ds.test.context.MySyncmlTestCaseContext;

import java.util.Enumeration;

public class ClientPrep extends Prep{

	public ClientPrep(MySyncmlTestCaseContext context) {
		super(context);
	}

	public void run() {
		for(int i = 0; i < getIdsToAdd().size(); i++) {
			String itemId = (String)getIdsToAdd().get(i);
			getContext().addClientItem(itemId);
		}
		// Replacements run in Hashtable enumeration order, which is unspecified.
		Enumeration keys =  getIdsToReplaceMap().keys();
		while (keys.hasMoreElements()) {
			String idFrom = (String) keys.nextElement();
			String idTo = (String) getIdsToReplaceMap().get(idFrom);
			getContext().replaceClientItem(idFrom, idTo);
		}
		for(int i = 0; i < getIdsToDelete().size(); i++) {
			String itemId = (String)getIdsToDelete().get(i);
			getContext().deleteClientItem(itemId);
		}
	}
	
}
