/*
 * Holds one sync item as a local URI plus, depending on the constructor, a remote URI or a data
 * object; any field the chosen constructor skips stays null.
 */
package com.syretra.ds.api.application.standard;

import com.syretra.ds.api.application.AppItem;

public class StandardAppItem implements AppItem{
	private String localURI;
	
	private String remoteURI;
	
	private Object content;
	
	public StandardAppItem(String localURI, String remoteURI){
		this.localURI = localURI;
		this.remoteURI = remoteURI;
	}
	
	public StandardAppItem(String localURI, Object content) {
		this.localURI = localURI;
		this.content = content;
	}
	
	public StandardAppItem(String localURI) {
		this.localURI = localURI;
	}

	/**
	 * Returns null for items built with only URIs.
	 */
	public Object getData() {
		return content;
}

	public String getLocalURI() {
		return localURI;
	}

	public String getRemoteURI() {
		return remoteURI;
	}

}
