/*
 * Calendar application that describes its store in an AppInf and binds it to a
 * PimEventsApplicationDAO. The constructor fills the AppInf with vCalendar 1.0 as both preferred
 * formats, one content capability listing the supported properties, memory info, sync types and a
 * CGI filter. It then sets the URIs and data type and registers the connector under the local URI.
 * Commits keep the refreshed timestamp and ids in memory only, because commitToFile does nothing.
 */
package com.syretra.ds.api.application.standard;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.Filter;
import com.syretra.ds.api.application.meta.FilterGramma;
import com.syretra.ds.api.application.meta.MemInfo;
import com.syretra.ds.api.application.meta.PropParam;
import com.syretra.ds.api.application.meta.Property;
import com.syretra.ds.api.application.meta.TransportCapability;
import com.syretra.ds.api.application.meta.TransportFormat;
import com.syretra.ds.api.storage.ApplicationDAOMap;
import com.syretra.ds.application.dao.pimapi.PimEventsApplicationDAO;

public class StandardCalendarApplication extends StandardApplication {
	
	public StandardCalendarApplication(){
		AppInf appInf = new AppInf();
		appInf.setSourceRef("calendar");
		appInf.setDisplayName("Calendar Store");
		appInf.setMaxGUIDSize("4");
		TransportFormat rxFormat = new TransportFormat("text/x-vcalendar", "1.0");
		appInf.setRxPref(rxFormat);
			
		TransportFormat txFormat = new TransportFormat("text/x-vcalendar", "1.0");
		appInf.setTxPref(txFormat);
		
		// ctCap holds a single text/x-vcalendar 1.0 capability, and properties with no params or
		// values are added as bare names.
		List ctCap = new List();
		TransportCapability capability = new TransportCapability("text/x-vcalendar", "1.0");
		
		//AALARM
		capability.addProperty(new Property("AALARM"));
	
		//ATTACH
		capability.addProperty(new Property("ATTACH"));
		
		// ATTENDEE is the only property here that lists parameters, all with null extra fields.
		Property property = new Property("ATTENDEE");
		property.addPropParam(new PropParam("EXPECT", null, null, null));
		property.addPropParam(new PropParam("ROLE", null, null, null));
		property.addPropParam(new PropParam("RSVP", null, null, null));
		property.addPropParam(new PropParam("STATUS", null, null, null));
		property.addPropParam(new PropParam("STATUS", null, null, null));
		capability.addProperty(property);
		
		
		// BEGIN and END enumerate the same three component names, in a different order.
		property = new Property("BEGIN");
		property.addValEnum("VCALENDAR");
		property.addValEnum("VEVENT");
		property.addValEnum("VTODO");
		capability.addProperty(property);
		
		//CATEGORIES
		capability.addProperty(new Property("CATEGORIES"));
		
		//COMPLETED
		capability.addProperty(new Property("COMPLETED"));
		
		property = new Property("CLASS");
		property.addValEnum("PUBLIC");
		property.addValEnum("PRIVATE");
		property.addValEnum("CONFIDENTIAL");
		capability.addProperty(property);
		
		//DAYLIGHT
		capability.addProperty(new Property("DAYLIGHT"));
		
		//DCREATED
		capability.addProperty(new Property("DCREATED"));
	
		//DESCRIPTION
		capability.addProperty(new Property("DESCRIPTION"));
		
		//DTSTART
		capability.addProperty(new Property("DTSTART"));
		
		//DTEND
		capability.addProperty(new Property("DTEND"));
		
		//DUE
		capability.addProperty(new Property("DUE"));
		
		property = new Property("END");
		property.addValEnum("VEVENT");
		property.addValEnum("VCALENDAR");
		property.addValEnum("VTODO");
		capability.addProperty(property);
		
		//EXDATE
		capability.addProperty(new Property("EXDATE"));
		
		//LAST-MODIFIED
		capability.addProperty(new Property("LAST-MODIFIED"));
		
		//LOCATION
		capability.addProperty(new Property("LOCATION"));
		
		//PRIORITY                     
		capability.addProperty(new Property("PRIORITY"));
		
		//RRULE 
		capability.addProperty(new Property("RRULE"));
		
		//STATUS                   
		capability.addProperty(new Property("STATUS"));
		
		//SUMMARY                       
		capability.addProperty(new Property("SUMMARY"));
		
		//UID  
		capability.addProperty(new Property("UID"));
		
		// VERSION allows only 1.0, matching the transport formats above.
		property = new Property("VERSION");
		property.addValEnum("1.0");
		capability.addProperty(property);
		
		ctCap.add(capability);
		
		appInf.setCtCap(ctCap);
		appInf.setDsMem(new MemInfo(true, "999999", "999999"));
		appInf.setSupportHierarchicalSync(true);
		
		// All sync types from 1 through 7 are advertised.
		List syncCap = new List();
		syncCap.add(new Integer(1));
		syncCap.add(new Integer(2));
		syncCap.add(new Integer(3));
		syncCap.add(new Integer(4));
		syncCap.add(new Integer(5));
		syncCap.add(new Integer(6));
		syncCap.add(new Integer(7));
		appInf.setSyncCap(syncCap);
		
		// The same CGI filter type, version 1.0, is declared as receivable and as a filter
		// capability with four keywords and BEGIN as its property list.
		List filterRx = new List();
		filterRx.add(new FilterGramma("syncml:filtertype-cgi", "1.0"));
		appInf.setFilterRx(filterRx);
		
		List filterCap = new List();
		String[] keyword = {"BEFORE", "SINCE", "UNSEEN", "GROUP"};
		String[] properties = {"BEGIN"};
		Filter filter = new Filter("syncml:filtertype-cgi", "1.0", keyword, properties);
		filterCap.add(filter);
		
		appInf.setFilterCap(filterCap);
		
		
		// The AppInf is stored only after it is complete. The connector is created before
		// registration, so the map entry is never null.
		this.appInf = appInf;
		this.lastTimeStamp = 12345678;
		this.localURI = "calendar";
		this.remoteURI="./Calendar";
		this.applicationDAO = new PimEventsApplicationDAO();
		
		// The map key is the local URI "calendar", the same value getLocalURI returns and the same
		// as the AppInf source reference.
		ApplicationDAOMap.getInstance().put(localURI, applicationDAO);
		
		this.dataType="text/x-vcalendar";	
	}

	
	/**
	 * Empty, so commit writes nothing beyond what the connector itself does.
	 */
	protected void commitToFile(long lastTimeStamp,long commitTimeStamp,List knownIds){}
	
}
