package com.syretra.ds.api.application.meta;

/**
 * A filter grammar a data store accepts (Filter-Rx), for example "syncml:filtertype-cgi" 1.0: a
 * type and a version, like a transport format.
 */
public class FilterGramma extends TransportFormat {

	public FilterGramma(String type, String version) {
		super(type, version);
	}
}
