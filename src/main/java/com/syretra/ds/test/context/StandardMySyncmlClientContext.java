/*
 * Redeclares all nine context operations as abstract without adding any state or behaviour. A
 * concrete subclass must implement every one of them.
 */
package com.syretra.ds.test.context;

import com.syretra.commons.util.List;

public abstract class StandardMySyncmlClientContext implements
		MySyncmlTestCaseContext {

	

	public abstract void addClientItem(String id);

	public abstract void replaceClientItem(String idFrom, String idTo);

	public abstract void deleteClientItem(String id);

	public abstract void addServerItem(String id);

	public abstract void replaceServerItem(String idFrom, String idTo);

	public abstract void deleteServerItem(String id);

	public abstract void sync(String syncMode);

	public abstract void assertClientItems(List itemIds);

	public abstract void assertServerItems(List itemIds);

}
