/*
 * Email application that describes a text/message store in an AppInf and binds it to a
 * ByteArrayApplicationDAO registered under the local URI "email". Its capability names only the
 * content type, with no version or property list. The memory info, sync types 1 to 7 and CGI
 * filter match the contact and calendar applications. commitToFile is empty, so commit state lives
 * only in fields and the connector.
 */
package com.syretra.ds.api.application.standard;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.Filter;
import com.syretra.ds.api.application.meta.FilterGramma;
import com.syretra.ds.api.application.meta.MemInfo;
import com.syretra.ds.api.application.meta.TransportCapability;
import com.syretra.ds.api.application.meta.TransportFormat;
import com.syretra.ds.api.storage.ApplicationDAOMap;
import com.syretra.ds.application.dao.bytearray.ByteArrayApplicationDAO;

public class StandardEmailApplication extends StandardApplication {
	public StandardEmailApplication(){
		AppInf appInf = new AppInf();
		appInf.setSourceRef("email");
		appInf.setDisplayName("Email Store");
		appInf.setMaxGUIDSize("4");
		
		TransportFormat rxFormat = new TransportFormat("text/message", "1.0");
		appInf.setRxPref(rxFormat);
			
		TransportFormat txFormat = new TransportFormat("text/message", "1.0");
		appInf.setTxPref(txFormat);
		
		List ctCap = new List();
		// Uses the one-argument TransportCapability constructor, so no version or properties are
		// given, unlike the rx and tx formats, which carry 1.0.
		ctCap.add(new TransportCapability("text/message"));
		appInf.setCtCap(ctCap);
		
		appInf.setDsMem(new MemInfo(true, "999999", "999999"));
		appInf.setSupportHierarchicalSync(true);
		
		List syncCap = new List();
		syncCap.add(new Integer(1));
		syncCap.add(new Integer(2));
		syncCap.add(new Integer(3));
		syncCap.add(new Integer(4));
		syncCap.add(new Integer(5));
		syncCap.add(new Integer(6));
		syncCap.add(new Integer(7));
		appInf.setSyncCap(syncCap);
		
		List filterRx = new List();
		filterRx.add(new FilterGramma("syncml:filtertype-cgi", "1.0"));
		appInf.setFilterRx(filterRx);
		
		List filterCap = new List();
		String[] keyword = {"BEFORE", "SINCE", "UNSEEN", "GROUP"};
		String[] properties = {"BEGIN"};
		Filter filter = new Filter("syncml:filtertype-cgi", "1.0", keyword, properties);
		filterCap.add(filter);
		
		appInf.setFilterCap(filterCap);
		
		
		this.appInf = appInf;
		this.lastTimeStamp = 12345678;
		this.localURI = "email";
		this.remoteURI="./Email";
		// The byte-array connector is registered under "email", the same value getLocalURI
		// returns, before the data type is set.
		this.applicationDAO = new ByteArrayApplicationDAO();
		ApplicationDAOMap.getInstance().put(localURI, applicationDAO);
		this.dataType="text/message";
	}
	
	protected void commitToFile(long lastTimeStamp,long commitTimeStamp,List knownIds){}
}
