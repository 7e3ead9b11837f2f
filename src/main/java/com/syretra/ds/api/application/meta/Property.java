/*
 * A property description where only the name comes from the constructor. Other fields start as
 * null or false, and setters fill them in. The two List fields are created empty on first add or
 * get.
 */
package com.syretra.ds.api.application.meta;

import com.syretra.commons.util.List;

public class Property {

	private String propName;

	private String dataType;

	private String maxOccur;

	private String maxSize;

	private boolean noTruncate;

	private List valEnums;

	private String DisplayName;

	private List propParams;

	/**
	 * After this, getters return null for the text fields and false for isNoTruncate until their
	 * setters run.
	 */
	public Property(String propName){
		this.propName = propName;
	}
	
	
	public String getDataType() {
		return dataType;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public String getMaxOccur() {
		return maxOccur;
	}

	public String getMaxSize() {
		return maxSize;
	}

	public boolean isNoTruncate() {
		return noTruncate;
	}

	public String getPropName() {
		return propName;
	}

	/**
	 * Creates the List on first use, so params can be added without calling setPropParams first.
	 * Params are kept in call order, and duplicates are kept.
	 */
	public void addPropParam(PropParam param) {
		if (propParams == null)
			propParams = new List();
		propParams.add(param);
	}

	public List getPropParams() {
		if (propParams == null)
			propParams = new List();
		return propParams;
	}

	/**
	 * Works like addPropParam. Each call appends one value, even if it is already present.
	 */
	public void addValEnum(String valEnum) {
		if (valEnums == null)
			valEnums = new List();
		valEnums.add(valEnum);
	}

	public List getValEnums() {
		if (valEnums == null)
			valEnums = new List();
		return valEnums;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public void setMaxOccur(String maxOccur) {
		this.maxOccur = maxOccur;
	}

	public void setMaxSize(String maxSize) {
		this.maxSize = maxSize;
	}

	public void setNoTruncate(boolean noTruncate) {
		this.noTruncate = noTruncate;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	/**
	 * Replaces the whole List. Passing null is allowed; the next add or get then starts a new
	 * empty List.
	 */
	public void setPropParams(List propParams) {
		this.propParams = propParams;
	}

	public void setValEnums(List valEnums) {
		this.valEnums = valEnums;
	}

	
}
