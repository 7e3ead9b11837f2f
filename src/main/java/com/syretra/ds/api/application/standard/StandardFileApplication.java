/*
 * Configures the "files" data store for synchronization. The constructor fills an AppInf with the
 * vnd.omads-file+xml format, its properties, and the memory, sync and filter capabilities. It
 * hands that AppInf and a FileApplicationDAO built from the SyncManager to the StandardApplication
 * fields, and registers the DAO in ApplicationDAOMap. It then restores sync state from a record
 * file under the manager's filesystem root: three private readers each open that file, read it
 * whole and pull out the last time stamp, the last commit time stamp or the known keys.
 * commitToFile writes the file back in the three-line form the readers parse, so the writer and
 * the readers must change together.
 */
package com.syretra.ds.api.application.standard;

import com.sun.mep.client.api.SyncManager;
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
import com.syretra.ds.application.dao.fcapi.FileApplicationDAO;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Unlike the folder and note stores, this store keeps its sync state between runs, so it overrides
 * commitToFile with a real writer.
 */
public class StandardFileApplication extends StandardApplication {
    /**
     * URL scheme prefix that the three readers join with defaultRoot and the file name;
     * commitToFile spells out the same prefix itself.
     */
    private String defalultFileUrl = "file:///";

	/**
	 * Needs the SyncManager both to build the DAO and to find the filesystem root that holds the
	 * record file.
	 */
	public StandardFileApplication(SyncManager mgr) {

		super();
		
		// Application Info
		AppInf appInf = new AppInf();
		appInf.setSourceRef("files");
		appInf.setDisplayName("File Store");
		appInf.setMaxGUIDSize("4");
		// Preferred Rx
		appInf.setRxPref(new TransportFormat("application/vnd.omads-file+xml", "1.2"));
		// Preferred Tx
		appInf.setTxPref(new TransportFormat("application/vnd.omads-file+xml", "1.2"));
		
		// Data Store
		List ctCap = new List();
	    // Only one content type is declared, and its properties describe a file item: name, body,
	    // three datetime stamps, type and an attributes struct.
	    TransportCapability tCap = new TransportCapability("application/vnd.omads-file+xml", "1.2");
			Property property = new Property("name");
			property.setDataType("text");
			property.setDisplayName("File name");
		tCap.addProperty(property);

			property = new Property("body");
			property.setDataType("bin");
			// The body is capped at 65535 bytes and marked not to be truncated, and its enc
			// parameter offers base64 or quoted-printable.
			property.setMaxSize("65535");
			property.setNoTruncate(true);
			property.setDisplayName("File body");

			List propParamEnc = new List();
			propParamEnc.add(new String("base64"));
			propParamEnc.add(new String("quoted-printable"));
			PropParam propParam = new PropParam("enc", null, propParamEnc, null);
		property.addPropParam(propParam);

		tCap.addProperty(property);

			property = new Property("created");
			property.setDataType("datetime");
			property.setDisplayName("Date Created");
		tCap.addProperty(property);

			property = new Property("modified");
			property.setDataType("datetime");
			property.setDisplayName("Date modified");
		tCap.addProperty(property);

			property = new Property("accessed");
			property.setDataType("datetime");
			property.setDisplayName("Date accessed");
		tCap.addProperty(property);

			property = new Property("cttype");
			property.setDataType("text");
			property.setDisplayName("File type");
		tCap.addProperty(property);

			property = new Property("attributes");
			property.setDataType("struct");
			property.setDisplayName("File Attributes");

			// The attributes struct carries two bool flags, h and a, shown as Hidden and Archived.
			propParam = new PropParam("h", "bool", null, "Hidden");
		property.addPropParam(propParam);
			propParam = new PropParam("a", "bool", null, "Archived");
		property.addPropParam(propParam);

		tCap.addProperty(property);
		
		ctCap.add(tCap);
		appInf.setCtCap(ctCap);
		
		// Memory Info
		appInf.setDsMem(new MemInfo(true, "999999", "999999"));

		appInf.setSupportHierarchicalSync(true);
		
		// Sync Capabilities
		List syncCap = new List();
		// Seven sync types, 1 to 7, are advertised, the same list the folder and note stores
		// build.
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

		super.localURI = "files";
		super.remoteURI = "./Files";
		super.applicationDAO = new FileApplicationDAO(mgr);
		// Registers the DAO under localURI "files" so that lookups by that URI reach it;
		// applicationDAO must be assigned before this line or null would be stored.
		ApplicationDAOMap.getInstance().put(super.localURI, super.applicationDAO);
		super.dataType = "application/vnd.omads-file+xml";

		// defaultRoot must be set before the three readers run, because each builds its file URL
		// from it; the values they return replace whatever StandardApplication set.
		defaultRoot = mgr.getFilesystemRoot();

	    /* retrieve stored last time stamp */
		lastTimeStamp = getStoredLastTimeStamp(LastSyncData);

	    /* retrieve stored last commit time stamp */
		lastCommitTimeStamp = getStoredLastCommitTimeStamp(LastSyncData);

	    /* retrieve stored known keys */
		knownKeys = getStoredLastKeys(LastSyncData);
		
	}
	
	/**
	 * Returns the number after "LastCommitTimeStamp:" up to the last newline in the file, which
	 * works because commitToFile ends the record with the KnownKeys line and no trailing newline.
	 * Example: for "LastTimeStamp:500\nLastCommitTimeStamp:600\nKnownKeys:a|b", index1 is
	 * 18+20=38, index2 is 41, and the text is "600". A missing file gives 0, as does any read or
	 * parse failure.
	 */
	private long getStoredLastCommitTimeStamp(String file) {
		String timestamp;
		FileConnection fc = null;
		InputStream is = null;
		try {
			fc = (FileConnection) Connector
					.open(defalultFileUrl + defaultRoot
							+ file, Connector.READ_WRITE);

			if (!fc.exists()) {
				return 0;
			}
			is = fc.openInputStream();
			// The whole file is read in one call into a buffer of its size, then decoded with the
			// platform default charset, which matches the getBytes calls in commitToFile.
			int filelen = (int) fc.fileSize();
			byte[] data = new byte[filelen];
			is.read(data, 0, filelen);
			String readData = new String(data);
			data = null;

			// Read from file; file must look like:
			// LastTimeStamp: ##
			// LastCommitTimeStamp: ##
			// KnownKeys: 1|2|3|4

			int index1 = readData.indexOf("LastCommitTimeStamp:")
					+ "LastCommitTimeStamp:".length();
			int index2 = readData.lastIndexOf('\n');
			timestamp = readData.substring(index1, index2);
			readData = null;

			return Long.parseLong(timestamp);

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (fc != null) {
				try {
					if (is != null) {
						is.close();
					}
					// The stream is closed before the connection that opened it; a failure while
					// closing also makes the method return 0.
					fc.close();
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
	}	
	
	/**
	 * Splits the text after "KnownKeys:" on "|" and trims each piece. A missing file gives an
	 * empty list, but any exception gives null, so knownKeys may end up null.
	 */
	private List getStoredLastKeys(String file) {
		String keys, key;
		List knownKeys = new List();
		FileConnection fc = null;
		InputStream is = null;
		try {

			fc = (FileConnection) Connector
					.open(defalultFileUrl + defaultRoot
							+ file, Connector.READ_WRITE);

			if (!fc.exists()) {
				return knownKeys;
			}

			is = fc.openInputStream();

			int filelen = (int) fc.fileSize();
			byte[] data = new byte[filelen];
			is.read(data, 0, filelen);

			String readData = new String(data);
			data = null;
			// Read from file; file must look like:
			// LastTimeStamp: ##
			// LastCommitTimeStamp: ##
			// KnownKeys: 1|2|3|4
			keys = readData.substring(readData.indexOf("KnownKeys:")
					+ "KnownKeys:".length());
			// "a|b" gives ["a","b"]. An empty key section gives an empty list.
			while (true) {
				int index = keys.indexOf("|");
				// The last piece is added only if it is not blank, so a record ending in
				// "KnownKeys:" yields no keys; pieces before a "|" are added even when blank.
				if (index == -1) {
					key = keys;
					if (key.trim().length() > 0) {
						knownKeys.add(key.trim());
					}
					key = null;
					keys = null;
					break;
				}
				key = keys.substring(0, index);
				knownKeys.add(key.trim());
				keys = keys.substring(index + 1);
			}
			return knownKeys;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fc != null) {
				try {
					if (is != null) {
						is.close();
					}
					fc.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the number between "LastTimeStamp:" and the first newline; index1 adds 13 for
	 * "LastTimeStamp" plus 1 for the colon. For "LastTimeStamp:500\n...", index1 is 14, index2 is
	 * 17, and the text is "500". A missing file gives 12345678, the start value the folder and
	 * note stores assign, while a read or parse failure gives 0.
	 */
	private long getStoredLastTimeStamp(String file) {
		String timestamp;
		FileConnection fc = null;
		InputStream is = null;
		try {
			fc = (FileConnection) Connector
					.open(defalultFileUrl + defaultRoot
							+ file, Connector.READ_WRITE);

			if (!fc.exists()) {
				return 12345678L;
			}
			is = fc.openInputStream();
			int filelen = (int) fc.fileSize();
			byte[] data = new byte[filelen];
			is.read(data, 0, filelen);
			String readData = new String(data);
			data = null;
			//Read from file; file must look like:
			// LastTimeStamp: ##
			// LastCommitTimeStamp: ##
			// KnownKeys: 1|2|3|4
			int index1 = readData.indexOf("LastTimeStamp:") + "LastTimeStamp".length() + 1;
			int index2 = readData.indexOf("\n");
			timestamp = readData.substring(index1, index2);
			readData = null;
			
			return Long.parseLong(timestamp);

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (fc != null) {
				try {
					if (is != null) {
						is.close();
					}
					fc.close();
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
	}

    /**
     * Writes the last time stamp, the commit time stamp and the known GUIDs to a file
     */
    protected void commitToFile(long last_time_stamp, long commitTime, List guids) {

		// Writes the record the readers parse: a "LastTimeStamp:" line and a
		// "LastCommitTimeStamp:" line, each ending in a newline, then "KnownKeys:" followed by the
		// keys joined with "|" and no closing newline.
		FileConnection fc = null;
		DataOutputStream dos = null;
		String s = new String();

		try {

			fc = (FileConnection) Connector
					.open("file:///" + defaultRoot + LastSyncData, Connector.READ_WRITE);

			// if the file exists, delete it and re-open connection
			if (fc.exists()) {
				// Deleting and reopening starts from an empty file, so a record shorter than the
				// old one leaves none of the old bytes behind.
				fc.delete();
				fc.close();
				fc = (FileConnection) Connector.open("file:///" + defaultRoot
						+ LastSyncData, Connector.READ_WRITE);
			}
			if (!fc.exists()) {
				fc.create(); // create the file if it doesn't exist
			}
			// The record file is marked hidden each time it is written.
			fc.setHidden(true);
			dos = fc.openDataOutputStream();

			dos.write("LastTimeStamp:".getBytes());
			dos.write(new Long(last_time_stamp).toString().getBytes());
			dos.write("\n".getBytes());
			dos.write("LastCommitTimeStamp:".getBytes());
			dos.write(new Long(commitTime).toString().getBytes());
			dos.write("\n".getBytes());
			dos.write("KnownKeys:".getBytes());
			Enumeration e = guids.elements();
			int size = guids.size();
			int count = 0;
			// count tracks the position so that "|" goes only between keys. ["7","9"] becomes
			// "7|9", a single key gets no separator, and an empty list writes nothing after
			// "KnownKeys:", which getStoredLastKeys reads back as an empty list.
			while (e.hasMoreElements()) {
				count++;
				s += (String) e.nextElement();
				if (count != size) {
					s += "|";
				}
			}
			dos.write(s.getBytes());
			dos.flush();

		} catch (Exception e) {
			// Errors are printed and not rethrown, so callers see no failure from this method.
			e.printStackTrace();
		} finally {
			if (fc != null) {
				try {
					if (dos != null) {
						dos.close();
					}
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
