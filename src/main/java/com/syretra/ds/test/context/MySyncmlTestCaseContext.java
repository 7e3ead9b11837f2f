/*
 * Defines the operations a sync test drives. It adds, replaces and deletes items by id on the
 * client or server side, runs a sync in a named mode, and checks each side's item ids.
 */
package com.syretra.ds.test.context;

import com.syretra.commons.util.List;

public interface MySyncmlTestCaseContext {

	public void addClientItem(String id);
	
	public void replaceClientItem(String idFrom, String idTo);
	
	public void deleteClientItem(String id);

	public void addServerItem(String id);
	
	public void replaceServerItem(String idFrom, String idTo);
	
	public void deleteServerItem(String id);
	
	public void sync(String syncMode);
	
	public void assertClientItems(List itemIds);
	
	public void assertServerItems(List itemIds);

}
