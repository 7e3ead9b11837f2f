/*
 * Configures the "folder" data store. The constructor builds an AppInf for the
 * vnd.omads-folder+xml format with name and created properties plus the same memory, sync and
 * filter capabilities as the other stores. It then sets the StandardApplication fields and
 * registers a FolderApplicationDAO in ApplicationDAOMap under "folder". No sync state is kept
 * between runs, since commitToFile does nothing.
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
import com.syretra.ds.application.dao.fcapi.FolderApplicationDAO;

public class StandardFolderApplication extends StandardApplication {

	public StandardFolderApplication() {

		super();

		// Application Info
		AppInf appInf = new AppInf();
		appInf.setSourceRef("folder");
		appInf.setDisplayName("Folder Store");
		appInf.setMaxGUIDSize("4");
		// Preferred Rx
		appInf.setRxPref(new TransportFormat("application/vnd.omads-folder+xml", "1.2"));
		// Preferred Tx
		appInf.setTxPref(new TransportFormat("application/vnd.omads-folder+xml", "1.2"));

		// Data Store
		List ctCap = new List();
		TransportCapability tCap = new TransportCapability("application/vnd.omads-folder+xml", "1.2");
			Property property = new Property("name");
			property.setDataType("text");
			// Folder names are declared with a maximum size of 260.
			property.setMaxSize("260");
			property.setDisplayName("Folder name");
		tCap.addProperty(property);

			property = new Property("created");
			property.setDataType("datetime");
			property.setDisplayName("Date Created");
		tCap.addProperty(property);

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

		// The start time stamp is fixed at 12345678, the value StandardFileApplication uses when
		// its record file is missing; nothing is read from storage here.
		super.lastTimeStamp = 12345678;
		super.localURI = "folder";
		super.remoteURI = "./Folder";
		super.applicationDAO = new FolderApplicationDAO();
		// applicationDAO must be assigned before this line, since the map stores the field's
		// current value.
		ApplicationDAOMap.getInstance().put(super.localURI, super.applicationDAO);
		super.dataType = "application/vnd.omads-folder+xml";
	}

	/**
	 * Empty override: the time stamps and known keys passed in are discarded, so each new instance
	 * starts again from the fixed time stamp.
	 */
	protected void commitToFile(long last_time_stamp, long commitTime, List guids) {
	}
}
