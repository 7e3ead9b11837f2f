/*
 * Static Hashtable singleton, created on the first getInstance call.
 */
package com.syretra.ds.api.storage;

import java.util.Hashtable;

public class ApplicationDAOMap extends Hashtable
{
	private static ApplicationDAOMap _instance=null;

	/**
	 * The private constructor forces access through getInstance.
	 */
	private ApplicationDAOMap() { }

	public static ApplicationDAOMap getInstance()
	{
		if (_instance == null) { _instance = new ApplicationDAOMap(); }
		return _instance;
	}
}
