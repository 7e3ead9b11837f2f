/*
 * A read-only parameter description whose enum value List is the only field the getters fill in.
 */
package com.syretra.ds.api.application.meta;

import com.syretra.commons.util.List;

public class PropParam {
	
	private String paramName;
	private String dataType;
	private List valEnums;
	private String displayName;

	public PropParam(String paramName, String dataType, List valEnums, String displayName) {
		this.paramName = paramName;
		this.dataType = dataType;
		this.valEnums = valEnums;
		this.displayName = displayName;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getParamName() {
		return paramName;
	}

	/**
	 * When the constructor was given null, this creates and keeps an empty List, so later calls
	 * return the same instance.
	 */
	public List getValEnums() {
		if (valEnums == null)
			valEnums = new List();
		return valEnums;
	}
}
