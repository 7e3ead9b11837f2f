/*
 * Keeps an in-memory table from string ids to long timestamps. getTimestamp answers -1 when an id
 * is absent or holds something other than a Long. update either adds a new id or overwrites an
 * existing one, so afterwards the stored value is the given timestamp in both cases.
 */
package com.syretra.ds.application.dao.pimapi.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class SyncItemMap
{
	private Hashtable map = new Hashtable();
	private String name = null;

	public SyncItemMap(String name)
	{
		this.name = name;
	}

	public Enumeration getIds()
	{
		return map.keys();
	}

	/**
	 * Returns the stored long, or -1 when the id has no entry or its entry is not a Long.
	 */
	public long getTimestamp(String id)
	{
		Object tmp = map.get(id);
		if (tmp!=null && tmp instanceof Long)
			return ((Long)tmp).longValue();
		return -1;
	}

	public void add(String id, long timestamp)
	{
		Long ts = new Long(timestamp);
		map.put(id, ts);
	}

	public void update(String id, long timestamp)
	{
		if (getTimestamp(id)==-1)
			add(id,timestamp);
		else
		{
			Long ts = new Long(timestamp);
			map.put(id, ts);
		}
	}

	public void delete(String id)
	{
		map.remove(id);
	}

	public void save()
	{
	}

	public void load()
	{
	}
}
