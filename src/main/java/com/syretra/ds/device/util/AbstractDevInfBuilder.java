/*
 * Fills a device-info object that only the subclass supplies through getDevInf. Every setter
 * writes straight into that object, and toDevInf returns the very object the subclass currently
 * holds. fillCommonData copies an application's shared settings into a data store: source
 * reference, name, GUID size, preferred and all receive and transmit formats, memory limits and
 * sync capabilities. Subclasses call it before adding their own version-specific parts.
 */
package com.syretra.ds.device.util;

import com.syretra.commons.util.List;
import com.syretra.ds.api.application.meta.AppInf;
import com.syretra.ds.api.application.meta.MemInfo;
import com.syretra.ds.api.application.meta.TransportFormat;
import com.syretra.ds.protocol.devinf.DSMem;
import com.syretra.ds.protocol.devinf.DataStore;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.devinf.Rx;
import com.syretra.ds.protocol.devinf.SyncCap;
import com.syretra.ds.protocol.devinf.Tx;

import java.util.Enumeration;

public abstract class AbstractDevInfBuilder {

	public void setDevID(String deviceID) {
		// Each setter delegates to getDevInf, so values land in whatever object the subclass holds
		// at that moment.
		getDevInf().setDevID(deviceID);
	}

	public void setDevTyp(String deviceTyp) {
		getDevInf().setDevTyp(deviceTyp);
	}

	public void setFwV(String firmwareVersion) {
		getDevInf().setFwV(firmwareVersion);
	}

	public void setHwV(String hardwareVersion) {
		getDevInf().setHwV(hardwareVersion);
	}

	public void setMan(String manufacturer) {
		getDevInf().setMan(manufacturer);
	}

	public void setMod(String modle) {
		getDevInf().setMod(modle);
	}

	public void setOEM(String oem) {
		getDevInf().setOEM(oem);
	}

	public void setSupportLargeObjects(boolean supportsLargeObjects) {
		getDevInf().setSupportLargeObjects(supportsLargeObjects);
	}

	public void setSupportNumberOfChanges(boolean supportsNumberOfChanges) {
		getDevInf().setSupportNumberOfChanges(supportsNumberOfChanges);
	}

	public void setSwV(String softwareVersion) {
		getDevInf().setSwV(softwareVersion);
	}

	public void setUTC(boolean utc) {
		getDevInf().setUTC(utc);
	}

	public DevInf toDevInf() {
		// Returns the builder's held object rather than a snapshot, so later setter or addAppInf
		// calls still change it.
		return getDevInf();
	}

	protected abstract DevInf getDevInf();

    protected void fillCommonData(AppInf appInf, DataStore dataStore) {
        dataStore.setSourceRef(appInf.getSourceRef());
        dataStore.setDisplayName(appInf.getDisplayName());
        dataStore.setMaxGUIDSize(appInf.getMaxGUIDSize());
        // The preferred format is set first, then every listed receive format is added in
        // enumeration order; the transmit formats below follow the same pattern.
        dataStore.setRxPref(buildRx(appInf.getRxPref()));
        Enumeration rxs = appInf.getRx().elements();
        while (rxs.hasMoreElements()) {
            TransportFormat rx = (TransportFormat) rxs.nextElement();
            dataStore.addRx(buildRx(rx));
        }

        dataStore.setTxPref(buildTx(appInf.getTxPref()));
        Enumeration txs = appInf.getTx().elements();
        while (txs.hasMoreElements()) {
            TransportFormat tx = (TransportFormat) txs.nextElement();
            dataStore.addTx(buildTx(tx));
        }

        // A null memory info leaves the data store's DSMem as null through buildDSMem.
        dataStore.setDSMem(buildDSMem(appInf.getDsMem()));
        dataStore.setSyncCap(buildSyncCap(appInf.getSyncCap()));
    }

	/**
	 * Returns null for null input, otherwise copies shared-memory flag, maximum memory and maximum
	 * ID.
	 */
	protected DSMem buildDSMem(MemInfo memInfo) {
		if (memInfo == null) {
			return null;
		}
		DSMem result = new DSMem();
		result.setSharedMem(memInfo.isSharedMem());
		result.setMaxMem(memInfo.getMaxMem());
		result.setMaxID(memInfo.getMaxID());
		return result;
	}

    /**
     * Copies only content type and version; buildRx below does the same for receive formats.
     */
    protected Tx buildTx(TransportFormat transportFormat) {
        Tx result = new Tx();
        result.setCTType(transportFormat.getType());
        result.setVerCT(transportFormat.getVersion());
        return result;
    }

    protected Rx buildRx(TransportFormat transportFormat) {
        Rx result = new Rx();
        result.setCTType(transportFormat.getType());
        result.setVerCT(transportFormat.getVersion());
        return result;
    }

    /**
     * Each entry must be an Integer and is added as its decimal string. For example, a list
     * holding 1 and 7 yields sync types "1" and "7" in that order.
     */
    protected SyncCap buildSyncCap(List syncCapList) {
        SyncCap result = new SyncCap();
        for (int i = 0; i < syncCapList.size(); i++) {
            int cap = ((Integer) syncCapList.get(i)).intValue();
            result.addSyncType(String.valueOf(cap));
        }
        return result;
    }

}
