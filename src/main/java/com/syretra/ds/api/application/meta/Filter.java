/*
 * A filter description of type, version, keyword List and property List, set only in a constructor
 * and read back by getters.
 */
package com.syretra.ds.api.application.meta;

import com.syretra.commons.util.List;

public class Filter {
	
	private String type;
	private String version;

	private List keywords;
	private List properties;

	
	/**
	 * Keeps the given Lists as they are, without copying. A null List stays null, because no
	 * getter replaces it.
	 */
	public Filter(String type, String version, List keywords, List properties){
		this.type = type;
		this.version = version;
		this.keywords = keywords;
		this.properties = properties;
	}

	
	/**
	 * Copies each array into a new List in array order. A null array throws NullPointerException
	 * when its length is read.
	 */
	public Filter(String type, String version, String[] keywords, String[] properties){
		this.type = type;
		this.version = version;
		
		this.keywords = new List();
		for(int i=0; i<keywords.length;i++){
			this.keywords.add(keywords[i]);
		}
		
		this.properties = new List();
		for(int i=0; i<properties.length;i++){
			this.properties.add(properties[i]);
		}
	}
	
	
	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public List getKeywords(){
		return keywords;
	}
	
	public List getProperties() {
		return properties;
	}

}
