/*
 * Represents the client device in a SyncML session: it supplies identity, credentials and protocol
 * versions, builds device-information documents, and drives synchronization. synchronize creates a
 * SyncSession for this device, adds the configurator's active applications, then exchanges
 * messages through the Transporter until the session reports it is finished. Device information is
 * built by one of the shared static builders chosen by location URI and filled with this device's
 * fixed attributes and each application's info. The device ID is loaded or generated through
 * DeviceID at construction and also serves as the client URI.
 */
package com.syretra.ds.device;

import com.sun.mep.client.api.SyncManager;
import com.syretra.ds.api.application.Application;
import com.syretra.ds.api.device.IDevice;
import com.syretra.ds.api.device.IDeviceConfigurator;
import com.syretra.ds.api.io.transport.ConnectionException;
import com.syretra.ds.api.io.transport.Transporter;
import com.syretra.ds.device.util.DevInfBuilder1_0;
import com.syretra.ds.device.util.DevInfBuilder1_2;
import com.syretra.ds.device.util.IDevInfBuilder;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.metainfo.DataType;
import com.syretra.ds.protocol.reppro.AlertCode;
import com.syretra.ds.protocol.reppro.StatusCode;
import com.syretra.ds.protocol.reppro.SyncML;
import com.syretra.ds.protocol.reppro.VerDTD;
import com.syretra.ds.protocol.reppro.VerProto;

import java.util.Enumeration;
import java.util.Hashtable;

public class Device implements IDevice {

	/**
	 * Shared by every Device instance: devinf10 and devinf11 each get their own 1.0 builder,
	 * devinf12 gets a 1.2 builder.
	 */
	private static final Hashtable devInfBuilderMap = buildDevInfBuilderMap();

	private static Hashtable buildDevInfBuilderMap() {
		final Hashtable result = new Hashtable();
		result.put("./devinf10", new DevInfBuilder1_0());
		result.put("./devinf11", new DevInfBuilder1_0());
		result.put("./devinf12", new DevInfBuilder1_2());
		return result;
	}

	/**
	 * These fixed values, together with deviceID, deviceTyp and the capability flags below, are
	 * copied into every device-information document by getDevInf.
	 */
	private String manufacturer = "Example Devices Ltd";

	private String modle = "J2ME";

	private String oem = "OEM";

	private String firmwareVersion = "0.1";

	private String softwareVersion = "0.2";

	private String hardwareVersion = "0.3";

	private String deviceID;
	
	private DeviceID did;

	private String deviceTyp = "abc";

	private boolean utc = true;

	private boolean supportsLargeObjects = false;

	private boolean supportsNumberOfChanges = true;

	private IDeviceConfigurator deviceConfigurator;

	private SyncManager syncMgr;
	private Transporter transporter;

	private String clientURI;


	public Device(final IDeviceConfigurator deviceConfigurator, final Transporter transporter, final SyncManager syncMgr) {
		this.deviceConfigurator = deviceConfigurator;
		this.transporter = transporter;
		// DeviceID reads the persisted ID or creates and stores one, so the same ID is reported
		// across runs; it stays null if the record store fails.
		did  = new DeviceID();
		this.deviceID = did.getDeviceID();
		// The client URI is the device ID itself.
		this.clientURI = this.deviceID;
		this.syncMgr = syncMgr;
	}

	/**
	 * Parsed by getDTDVersion and getProtocolVersion on each call.
	 */
	private String dtdVersion = "1.2";

	private String protocolVersion = "SyncML/1.2";

	public void synchronize(final AlertCode alertCode)
			throws ConnectionException {

		final ISyncSession session = new SyncSession(this, alertCode, this
				.getNextSessionId(),this.syncMgr);

		this.addActiveApplications(session);
		this.runSyncSession(session);
		System.gc();
	}

	private String getNextSessionId() {
		// Session ids come from the clock, so they differ only between calls made in different
		// milliseconds.
		return String.valueOf(System.currentTimeMillis());
	}

	public DevInf getDevInf(final String locURI, final Enumeration applications) {

		// locURI must be one of the three map keys; any other value yields no builder and the
		// reset call below fails.
		final IDevInfBuilder devInfBuilder = (IDevInfBuilder) devInfBuilderMap
				.get(locURI);
		// The same builder object serves every call for a key, so it is reset before being filled.
		devInfBuilder.reset();
		devInfBuilder.setMan(this.manufacturer);
		devInfBuilder.setMod(this.modle);
		devInfBuilder.setOEM(this.oem);
		devInfBuilder.setFwV(this.firmwareVersion);
		devInfBuilder.setSwV(this.softwareVersion);
		devInfBuilder.setHwV(this.hardwareVersion);
		devInfBuilder.setDevID(this.deviceID);
		devInfBuilder.setDevTyp(this.deviceTyp);
		devInfBuilder.setUTC(this.utc);
		devInfBuilder.setSupportLargeObjects(this.supportsLargeObjects);
		devInfBuilder.setSupportNumberOfChanges(this.supportsNumberOfChanges);

		Application application;
		// Each application's AppInf is appended in enumeration order; an empty enumeration gives a
		// document with no application entries.
		while (applications.hasMoreElements()) {
			application = (Application) applications.nextElement();
			devInfBuilder.addAppInf(application.getAppInf());
		}
		return devInfBuilder.toDevInf();
	}

	private void addActiveApplications(final ISyncSession session) {
		Application application;
		// Only active applications join the session, in configurator list order; inactive ones are
		// skipped.
		for (int i = 0; i < this.deviceConfigurator.getApplications().size(); i++) {
			application = (Application) this.deviceConfigurator
					.getApplications().get(i);
			if (application.isActive()) {
				session.addApplication(application);
			}
		}

	}

	private void runSyncSession(final ISyncSession session)
			throws ConnectionException {
		SyncML message;
		SyncML responseMessage;

		try {
			// Each round sends the session's next request to its current sync URL and lets the
			// session process the reply, until it marks itself finished.
			while (!session.isFinished()) {
				message = session.nextRequestMessage();
				responseMessage = this.transporter.send(message, session
						.getSyncURL(), deviceConfigurator.getEncoding());
				session.handleResponseMessage(responseMessage);
			}

			// Reached only when the loop ends normally; a SessionException skips finish.
			session.finish();

		} catch (SessionException e) {
			e.printStackTrace();
			// SessionExceptions become ConnectionExceptions, with a hint added for invalid
			// credentials or a data store failure; transport ConnectionExceptions propagate
			// unchanged.
			if (e.getStatusCode() == StatusCode.INVALID_CREDENTIALS.getCode())
				throw new ConnectionException(e.getMessage() + "\n"
						+ "Please Check username and password");
			else if (e.getStatusCode() == StatusCode.DATA_STORE_FAILURE
					.getCode())
				throw new ConnectionException(e.getMessage() + "\n"
						+ "Data store not available");
			else
				throw new ConnectionException(e.getMessage());
		}
	}

	public String getPassword() {
		return this.deviceConfigurator.getPassword();
	}

	public String getUsername() {
		return this.deviceConfigurator.getUserName();
	}

	public String getNonce() {
		// No nonce is supplied; credentials use basic SyncML authentication.
		return null;
	}

	public DataType getCredType() {
		return DataType.SYNC_ML_AUTH_BASIC;
	}

	public String getServerURI() {
		return this.deviceConfigurator.getSyncUrl();
	}

	public String getClientURI() {
		return this.clientURI;
	}

	public Object get(final String locURI, final DataType dataType,
			final Enumeration applications) {
		// For example "./devinf12" returns a DevInf; any other URI returns null, and dataType is
		// not consulted.
		if (locURI.startsWith("./devinf")) {
			return this.getDevInf(locURI, applications);
		}
		return null;
	}

	public VerDTD getDTDVersion() {
		try {
			// Returns null if the stored string cannot be parsed.
			return VerDTD.forRepString(this.dtdVersion);
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		}
	}

	public VerProto getProtocolVersion() {
		try {
			return VerProto.forRepString(this.protocolVersion);
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		}
	}

}
