/*
 * Contract for objects that write their state to bytes and rebuild it from those bytes.
 */
package com.syretra.ds.datastore;

import java.io.IOException;

public interface IPersistent
{
	public byte[] persist() throws IOException;
	
	public void resurrect(byte[] object) throws IOException;
}
