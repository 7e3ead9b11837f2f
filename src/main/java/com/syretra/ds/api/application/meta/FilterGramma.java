package com.syretra.ds.api.application.meta;

/**
 * A filter grammar a data store accepts (Filter-Rx), for example "syncml:filtertype-cgi" 1.0.
 */
public class FilterGramma {

	private String type;
	private String version;

	public FilterGramma(String type, String version) {
		this.type = type;
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}
}
