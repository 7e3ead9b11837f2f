package com.syretra.components;

import java.util.Hashtable;

/**
 * Only reachable through getInstance, because the constructor is private.
 */
public class ComponentConfiguration {
	
	/* singleton */
	private static ComponentConfiguration _instance = null;
	
	/* configurations */
	private Hashtable configs = new Hashtable();
	
	/* components */
	private Hashtable components = new Hashtable();

	
	/* Constructor */
	private ComponentConfiguration(){
	}
	
	
	/**
	 * Returns the instance of ComponentConfiguration
	 * @return ComponentConfiguration
	 */
	public final static ComponentConfiguration getInstance(){
		// Created on the first call; every later call returns the same object.
		if(_instance == null){
			_instance = new ComponentConfiguration();
		}
		return _instance;
	}
	
}//end class
