/*
 * Contact application that describes its store in an AppInf and binds it to a
 * PimContactsApplicationDAO, using the same construction order as the calendar and email
 * applications. The constructor sets vCard 2.1 as both preferred formats, builds one content
 * capability listing vCard properties with their parameter names, and adds memory info, sync types
 * 1 to 7 and a CGI filter. It then sets the URIs, registers the connector under "contacts" and
 * sets the data type. commitToFile is empty, so committed state is held only in fields and the
 * connector.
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
import com.syretra.ds.application.dao.pimapi.PimContactsApplicationDAO;

public class StandardContactApplication extends StandardApplication {
	
	public StandardContactApplication(){
		AppInf appInf = new AppInf();
		appInf.setSourceRef("contacts");
		appInf.setDisplayName("Contacts Store");
		appInf.setMaxGUIDSize("4");
		TransportFormat rxFormat = new TransportFormat("text/x-vcard", "2.1");
		appInf.setRxPref(rxFormat);
			
		TransportFormat txFormat = new TransportFormat("text/x-vcard", "2.1");
		appInf.setTxPref(txFormat);
		
		List ctCap = new List();
		
		// A single text/x-vcard 2.1 capability carries every property. Each PropParam passes only
		// a name, with its other three arguments null.
		TransportCapability capability = new TransportCapability("text/x-vcard", "2.1");
		
		capability.addProperty(new Property("BEGIN"));
		
		// ADR and LABEL take the same six parameters: DOM, HOME, INTL, PARCEL, POSTAL and WORK.
		Property property = new Property("ADR");
		property.addPropParam(new PropParam("DOM", null, null, null));
		property.addPropParam(new PropParam("HOME", null, null, null));
		property.addPropParam(new PropParam("INTL", null, null, null));
		property.addPropParam(new PropParam("PARCEL", null, null, null));
		property.addPropParam(new PropParam("POSTAL", null, null, null));
		property.addPropParam(new PropParam("WORK", null, null, null));
		capability.addProperty(property);
		
		capability.addProperty(new Property("AGENT"));
		
		capability.addProperty(new Property("BDAY"));
		
		// BEGIN and END each allow only the value VCARD.
		property = new Property("BEGIN");
		property.addValEnum("VCARD");
		capability.addProperty(property);
		
		property = new Property("EMAIL");
		property.addPropParam(new PropParam("INTERNET", null, null, null));
		capability.addProperty(property);
		
		property = new Property("END");
		property.addValEnum("VCARD");
		capability.addProperty(property);
		
		capability.addProperty(new Property("FN"));
		
		capability.addProperty(new Property("GEO"));
		
		// As with ADR, the allowed kinds are given as parameter names rather than as value
		// enumerations.
		property = new Property("KEY");
		property.addPropParam(new PropParam("PGP", null, null, null));
		property.addPropParam(new PropParam("X509", null, null, null));
		capability.addProperty(property);
		
		property = new Property("LABEL");
		property.addPropParam(new PropParam("DOM", null, null, null));
		property.addPropParam(new PropParam("HOME", null, null, null));
		property.addPropParam(new PropParam("INTL", null, null, null));
		property.addPropParam(new PropParam("PARCEL", null, null, null));
		property.addPropParam(new PropParam("POSTAL", null, null, null));
		property.addPropParam(new PropParam("WORK", null, null, null));
		capability.addProperty(property);
		
		capability.addProperty(new Property("LOGO"));
		
		capability.addProperty(new Property("MAILER"));
		
		capability.addProperty(new Property("N"));
		
		capability.addProperty(new Property("NOTE"));
		
		capability.addProperty(new Property("ORG"));
		
		property = new Property("PHOTO");
		property.addPropParam(new PropParam("JPEG", null, null, null));
		capability.addProperty(property);
		
		capability.addProperty(new Property("REV"));
		
		capability.addProperty(new Property("ROLE"));
		
		property = new Property("SOUND");
		property.addPropParam(new PropParam("AIFF", null, null, null));
		property.addPropParam(new PropParam("PCM", null, null, null));
		property.addPropParam(new PropParam("WAVE", null, null, null));
		capability.addProperty(property);
		
		// TEL lists thirteen parameter names, the longest list in this capability.
		property = new Property("TEL");
		property.addPropParam(new PropParam("BBS", null, null, null));
		property.addPropParam(new PropParam("CAR", null, null, null));
		property.addPropParam(new PropParam("CELL", null, null, null));
		property.addPropParam(new PropParam("FAX", null, null, null));
		property.addPropParam(new PropParam("HOME", null, null, null));
		property.addPropParam(new PropParam("ISDN", null, null, null));
		property.addPropParam(new PropParam("MODEM", null, null, null));
		property.addPropParam(new PropParam("MSG", null, null, null));
		property.addPropParam(new PropParam("PAGER", null, null, null));
		property.addPropParam(new PropParam("PREF", null, null, null));
		property.addPropParam(new PropParam("VIDEO", null, null, null));
		property.addPropParam(new PropParam("VOICE", null, null, null));
		property.addPropParam(new PropParam("WORK", null, null, null));
		capability.addProperty(property);
		
		capability.addProperty(new Property("TITLE"));
		
		capability.addProperty(new Property("TZ"));
		
		property = new Property("UID");
		property.addPropParam(new PropParam("URL", null, null, null));
		property.addPropParam(new PropParam("HOME", null, null, null));
		property.addPropParam(new PropParam("WORK", null, null, null));
		capability.addProperty(property);
		
		// VERSION is limited to 2.1, matching the transport formats.
		property = new Property("VERSION");
		property.addValEnum("2.1");
		capability.addProperty(property);
		
		ctCap.add(capability);
		
		appInf.setCtCap(ctCap);
		appInf.setDsMem(new MemInfo(true, "999999", "999999"));
		appInf.setSupportHierarchicalSync(true);
		
		// Sync types 1 through 7 are advertised as Integer objects, in ascending order.
		List syncCap = new List();
		syncCap.add(new Integer(1));
		syncCap.add(new Integer(2));
		syncCap.add(new Integer(3));
		syncCap.add(new Integer(4));
		syncCap.add(new Integer(5));
		syncCap.add(new Integer(6));
		syncCap.add(new Integer(7));
		appInf.setSyncCap(syncCap);
		
		// filterRx and filterCap declare the same CGI filter type at version 1.0, and the Filter
		// adds four keywords and BEGIN as its one property.
		List filterRx = new List();
		filterRx.add(new FilterGramma("syncml:filtertype-cgi", "1.0"));
		appInf.setFilterRx(filterRx);
		
		List filterCap = new List();
		String[] keyword = {"BEFORE", "SINCE", "UNSEEN", "GROUP"};
		String[] properties = {"BEGIN"};
		Filter filter = new Filter("syncml:filtertype-cgi", "1.0", keyword, properties);
		filterCap.add(filter);
		
		appInf.setFilterCap(filterCap);
		
		
		// The URIs and data type are set after the AppInf is complete. The connector is created
		// here, so each construction gets its own instance.
		this.appInf = appInf;
		this.lastTimeStamp = 12345678;
		this.localURI = "contacts";
		this.remoteURI="./Contacts";
		this.applicationDAO = new PimContactsApplicationDAO();
		
		// The registry key is the local URI "contacts", the same string getLocalURI returns and
		// the same as the AppInf source reference.
		ApplicationDAOMap.getInstance().put(localURI, applicationDAO);
		
		this.dataType="text/x-vcard";
		
		
	}

	/**
	 * Left empty, so StandardApplication.commit keeps its refreshed timestamp and ids only in
	 * fields.
	 */
	protected void commitToFile(long lastTimeStamp,long commitTimeStamp,List knownIds){}
	
	
}
