/*
 * Helpers that SyncRecord.persist uses to decide whether to write a field and to reduce blank text
 * to the empty string.
 */
package com.syretra.ds.datastore;

public class SyncRecordUtil {
	
	public final static String DEFAULT_STRING = "";
	
	public static boolean isNull(String aString)
	{
		if(aString == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns "" when the value is only whitespace, otherwise the value unchanged, spaces
	 * included: "  " gives "", " a " stays " a ". Calling trim on null throws, so callers check
	 * isNull first.
	 */
	public static String normalizeString(String aString)
	{
		if(aString.trim().equals(DEFAULT_STRING))
		{
			return DEFAULT_STRING;
		}
		else
			return aString;
	}

}
