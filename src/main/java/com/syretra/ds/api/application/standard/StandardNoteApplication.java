/*
 * Configures the "notes" data store for text/x-vnote 1.1. The constructor declares the vNote
 * properties BEGIN, VERSION, DCREATED, LAST-MODIFIED and BODY, along with the same memory, sync
 * and filter capabilities as the other stores. It then sets the StandardApplication fields and
 * registers a ByteArrayApplicationDAO under "notes" in ApplicationDAOMap. commitToFile is empty,
 * so no sync state is written.
 */
package com.syretra.ds.api.application.standard;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.Filter;
import com.syretra.ds.api.application.meta.FilterGramma;
import com.syretra.ds.api.application.meta.MemInfo;
import com.syretra.ds.api.application.meta.Property;
import com.syretra.ds.api.application.meta.TransportCapability;
import com.syretra.ds.api.application.meta.TransportFormat;
import com.syretra.ds.api.storage.ApplicationDAOMap;
import com.syretra.ds.application.dao.bytearray.ByteArrayApplicationDAO;

public class StandardNoteApplication extends StandardApplication {

	public StandardNoteApplication() {

		super();

		// Application Info
		AppInf appInf = new AppInf();
		appInf.setSourceRef("notes");
		appInf.setDisplayName("Notes Store");
		appInf.setMaxGUIDSize("4");
		// Preferred Rx
		appInf.setRxPref(new TransportFormat("text/x-vnote", "1.1"));
		// Preferred Tx
		appInf.setTxPref(new TransportFormat("text/x-vnote", "1.1"));

		// Data Store
		List ctCap = new List();
		TransportCapability tCap = new TransportCapability("text/x-vnote", "1.1");
		tCap.addProperty(new Property("BEGIN"));
			Property property = new Property("VERSION");
			// VERSION lists 1.1 as its only enumerated value, matching the declared format
			// version.
			property.addValEnum("1.1");
		tCap.addProperty(property);
		tCap.addProperty(new Property("DCREATED"));
		tCap.addProperty(new Property("LAST-MODIFIED"));
		tCap.addProperty(new Property("BODY"));
		ctCap.add(tCap);
		appInf.setCtCap(ctCap);

		// Memory Info
		appInf.setDsMem(new MemInfo(true, "999999", "999999"));

		appInf.setSupportHierarchicalSync(true);

		// Sync Capabilities
		List syncCap = new List();
		syncCap.add(new Integer(1));
		syncCap.add(new Integer(2));
		syncCap.add(new Integer(3));
		syncCap.add(new Integer(4));
		syncCap.add(new Integer(5));
		syncCap.add(new Integer(6));
		syncCap.add(new Integer(7));
		appInf.setSyncCap(syncCap);

		// Capability
			// Filter Rx Preferences
		List filterRx = new List();
		filterRx.add(new FilterGramma("syncml:filtertype-cgi", "1.0"));
		appInf.setFilterRx(filterRx);

				// Filter Caps
		List filterCap = new List();
		String filterKeyword[] = {"BEFORE","SINCE","UNSEEN","GROUP"};
		String filterProp[] = {"BEGIN"};
		filterCap.add(new Filter("syncml:filtertype-cgi", "1.0", filterKeyword, filterProp));
		appInf.setFilterCap(filterCap);

		super.appInf = appInf;

		// The start time stamp is fixed at 12345678, the same as the folder store, because no
		// stored value is read.
		super.lastTimeStamp = 12345678;
		super.localURI = "notes";
		super.remoteURI = "./Notes";
		super.applicationDAO = new ByteArrayApplicationDAO();
		// applicationDAO must be assigned before this line, since the map stores the field's
		// current value under "notes".
		ApplicationDAOMap.getInstance().put(super.localURI, super.applicationDAO);
		super.dataType = "text/x-vnote";
	}
	
	/**
	 * No-op: the sync state passed in is dropped, so each new instance starts again from the fixed
	 * time stamp.
	 */
	protected void commitToFile(long last_time_stamp, long commitTime, List guids) {
	}
}
