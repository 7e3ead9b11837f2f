package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

/**
 * This abstract class provides the representation of the <code>DevInf</code>
 * XML Element.
 *
 */
public abstract class DevInf extends DataStore {

    /**
     * Null means getVerDTD reports the subclass default instead.
     */
    protected String verDTD;
    protected String man;
    protected String mod;
    protected String oem;
    protected String fwV;
    protected String swV;
    protected String hwV;
    protected String devID;
    protected String devTyp;
    protected boolean utc;
    protected boolean supportLargeObjects;
    protected boolean supportNumberOfChanges;
    protected List dataStores;
    protected List exts;

    public DevInf() {
    }

    /**
     * Returns the Version of the DTD, or the default one if none was set.
     */
    public String getVerDTD() {
        // Falls back to the subclass default without storing it. The field stays null, so equals
        // and hashCode treat an unset version differently from one explicitly set to the default
        // value.
        return (verDTD != null)?verDTD:getDefaultVerDTD();
    }

    /**
     * Returns the Version of the DTD used when none was set.
     */
    public abstract String getDefaultVerDTD();

    /**
     * Set the value of the Version of the DTD.
     */
    public void setVerDTD(final String value) {
        // Passing null makes getVerDTD report the default again.
        this.verDTD = value;
    }

    /**
     * Return the manufacturer.
     */
    public String getMan() {
        return man;
    }

    /**
     * Set the value of the manufacturer.
     */
    public void setMan(final String value) {
        this.man = value;
    }

    /**
     * Return the model.
     */
    public String getMod() {
        return mod;
    }

    /**
     * Set the value of the model.
     */
    public void setMod(final String value) {
        this.mod = value;
    }

    /**
     * Return the OEM.
     */
    public String getOEM() {
        return oem;
    }

    /**
     * Set the value of the OEM.
     */
    public void setOEM(final String value) {
        this.oem = value;
    }

    /**
     * Return the firmware version.
     */
    public String getFwV() {
        return fwV;
    }

    /**
     * Set the value of the firmware version.
     */
    public void setFwV(final String value) {
        this.fwV = value;
    }

    /**
     * Return the software version.
     */
    public String getSwV() {
        return swV;
    }

    /**
     * Set the value of the software version.
     */
    public void setSwV(final String value) {
        this.swV = value;
    }

    /**
     * Return the hardware version.
     */
    public String getHwV() {
        return hwV;
    }

    /**
     * Set the value of the hardware version.
     */
    public void setHwV(final String value) {
        this.hwV = value;
    }

    /**
     * Return the (unique) device ID.
     */
    public String getDevID() {
        return devID;
    }

    /**
     * Set the value of the (unique) device ID.
     */
    public void setDevID(final String value) {
        this.devID = value;
    }

    /**
     * Return the device type.
     */
    public String getDevTyp() {
        return devTyp;
    }

    /**
     * Set the device type.
     */
    public void setDevTyp(final String value) {
        this.devTyp = value;
    }

    /**
     * Indicates that the client can understand UTC (vs GMT) time values in date/timestamps.
     */
    public boolean isUTC() {
        return utc;
    }

    /**
     * Indicates that the client can understand UTC (vs GMT) time values in date/timestamps.
     */
    public void setUTC(final boolean value) {
        this.utc = value;
    }

    /**
     * Indicates whether the client is able to handle large objects.
     */
    public boolean isSupportLargeObjects() {
        return supportLargeObjects;
    }

    /**
     * Indicates whether the client is able to handle large objects.
     */
    public void setSupportLargeObjects(final boolean value) {
        this.supportLargeObjects = value;
    }

    /**
     * Indicates whether the client supports the NumberOfChanges element in a sync initialization.
     */
    public boolean isSupportNumberOfChanges() {
        return supportNumberOfChanges;
    }

    /**
     * Indicates whether the client supports the NumberOfChanges element in a sync initialization.
     */
    public void setSupportNumberOfChanges(final boolean value) {
        this.supportNumberOfChanges = value;
    }

    /**
     * Returns the supported data store.
     */
    public List getDataStores() {
        // Created on first access, so callers can add to the returned list directly. This also
        // turns a null field into an empty list for hashCode.
        if (dataStores == null) {
            dataStores = new List();
        }
        return dataStores;
    }

    /**
     * Add the given dataStore instance to the list of supported dataStores.
     */
    public void addDataStore(final DataStore dataStore) {
        // The parameter type is DataStore, so any subclass is accepted, including another DevInf.
        getDataStores().add(dataStore);
    }

    /**
     * Returns the supported extensions.
     */
    public List getExts() {
        // Same lazy creation as getDataStores, so getExts never returns null.
        if (exts == null) {
                exts = new List();
            }
        return exts;
    }

    /**
     * Add the given ext instance to the list of supported extensions.
     */
    public void addExt(final Ext ext) {
        getExts().add(ext);
    }

    /**
     * Standard equals implementation.
     */
    public boolean equals(final Object object) {
        // Only the very same instance is equal at once; DataStore.equals would call two devices
        // equal whenever their inherited store fields match.
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof DevInf)) {
            return false;
        }

        final DevInf o = (DevInf) object;

        // dataStores is compared with areEqual, while exts uses haveSameItems. verDTD is compared
        // as stored, not through getVerDTD.
        return (VarUtil.areEqual(dataStores, o.dataStores)
            && VarUtil.areEqual(devID, o.devID)
            && VarUtil.areEqual(devTyp, o.devTyp)
            && VarUtil.haveSameItems(exts, o.exts)
            && VarUtil.areEqual(fwV, o.fwV)
            && VarUtil.areEqual(hwV, o.hwV)
            && VarUtil.areEqual(man, o.man)
            && VarUtil.areEqual(mod, o.mod)
            && VarUtil.areEqual(oem, o.oem)
            && VarUtil.areEqual(supportLargeObjects, o.supportLargeObjects)
            && VarUtil.areEqual(supportNumberOfChanges, o.supportNumberOfChanges)
            && VarUtil.areEqual(swV, o.swV)
            && VarUtil.areEqual(utc, o.utc)
            && VarUtil.areEqual(verDTD, o.verDTD));
    }

    public int hashCode() {
        // Every term uses the same multiplier 11, so swapping equal-typed values between two
        // fields leaves the hash unchanged. With everything unset the hash is 14 × 11 = 154. The
        // fields inherited from DataStore do not enter this sum.
        return ((dataStores != null)?dataStores.hashCode():1) * 11
            + ((devID != null)?devID.hashCode():1) * 11
            + ((devTyp != null)?devTyp.hashCode():1) * 11
            + ((exts != null)?exts.hashCode():1) * 11
            + ((fwV != null)?fwV.hashCode():1) * 11
            + ((hwV != null)?hwV.hashCode():1) * 11
            + ((man != null)?man.hashCode():1) * 11
            + ((mod != null)?mod.hashCode():1) * 11
            + ((oem != null)?oem.hashCode():1) * 11
            + (supportLargeObjects?2:1) * 11
            + (supportNumberOfChanges?2:1) * 11
            + ((swV != null)?swV.hashCode():1) * 11
            + (utc?2:1) * 11
            + ((verDTD != null)?verDTD.hashCode():1) * 11;
    }
}
