/*
 * Hands out a single lazily created instance, and its component lookup returns null whatever class
 * name, field or type it is given.
 */
package com.syretra.ds.components;

public class ComponentLoader {

	private static ComponentLoader _instance = null;
	
	// type of Components
	public static final int COMPONENT_TYPE_OBJECT = 0;

	private ComponentLoader()
	{
		
	}
	
	public Object getComponentFor(String classname, String field, int type) 
	{
		switch(type)
		{			
			case COMPONENT_TYPE_OBJECT:
			default:
			{
			}
		}
		
		return null;
	}


	public static final ComponentLoader getInstance()
	{
		if (_instance == null)
			_instance= new ComponentLoader();
		return _instance; 
	}
}
