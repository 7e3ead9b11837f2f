/*
 * Abstract holder for one data store's capabilities: identifiers, preferred and extra receive and
 * transmit formats, memory description and sync capabilities. The two format lists are created
 * lazily by their getters, and the add methods go through those getters so they always append to
 * an existing list. equals and hashCode both cover all nine fields, and hashCode calls the
 * hashCode of each non-null part.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public abstract class DataStore {

    protected String sourceRef;
    protected String displayName;
    protected String maxGUIDSize;
    protected Rx rxPref;
    /**
     * Stays null until getRxs or addRx is first called; equals and hashCode read the field
     * directly, so a list never touched is still null there.
     */
    protected List rxs;
    protected Tx txPref;
    protected List txs;
    protected DSMem dsMem;
    protected SyncCap syncCap;

    public DataStore() {
    }

    public String getSourceRef() {
        return sourceRef;
    }

    public void setSourceRef(final String value) {
        this.sourceRef = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String value) {
        this.displayName = value;
    }

    public String getMaxGUIDSize() {
        return maxGUIDSize;
    }

    public void setMaxGUIDSize(final String value) {
        this.maxGUIDSize = value;
    }

    public Rx getRxPref() {
        return rxPref;
    }

    public void setRxPref(final Rx value) {
        this.rxPref = value;
    }

    /**
     * Creates and keeps an empty List on the first call, so later calls and addRx share that same
     * instance.
     */
    public List getRxs() {
        if (rxs == null) {
            rxs = new List();
        }
        return rxs;
    }

    public void addRx(final Rx rx) {
        getRxs().add(rx);
    }

    public Tx getTxPref() {
        return txPref;
    }

    public void setTxPref(final Tx value) {
        this.txPref = value;
    }

    public List getTxs() {
        if (txs == null) {
            txs = new List();
        }
        return txs;
    }

    public void addTx(final Tx tx) {
        getTxs().add(tx);
    }

    public DSMem getDSMem() {
        return dsMem;
    }

    public void setDSMem(final DSMem value) {
        this.dsMem = value;
    }

    public SyncCap getSyncCap() {
        return syncCap;
    }

    public void setSyncCap(final SyncCap value) {
        this.syncCap = value;
    }

    /**
     * Identity short-cut through Object.equals; after that any DataStore subclass instance can
     * match, because the type test is instanceof rather than an exact class check.
     */
    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof DataStore)) {
            return false;
        }

        final DataStore o = (DataStore) object;

        return (VarUtil.areEqual(displayName, o.displayName)
            && VarUtil.areEqual(dsMem, o.dsMem)
            && VarUtil.areEqual(maxGUIDSize, o.maxGUIDSize)
            && VarUtil.areEqual(rxPref, o.rxPref)
            && VarUtil.haveSameItems(rxs, o.rxs)
            && VarUtil.areEqual(sourceRef, o.sourceRef)
            && VarUtil.areEqual(syncCap, o.syncCap)
            && VarUtil.areEqual(txPref, o.txPref)
            && VarUtil.haveSameItems(txs, o.txs));
    }

    /**
     * Each null field adds 1 times its multiplier, so a store with every field null hashes to 279;
     * larger sums wrap on int overflow.
     */
    public int hashCode() {
        return ((displayName != null)?displayName.hashCode():1) * 13
            + ((dsMem != null)?dsMem.hashCode():1) * 17
            + ((maxGUIDSize != null)?maxGUIDSize.hashCode():1) * 29
            + ((rxPref != null)?rxPref.hashCode():1) * 31
            + ((rxs != null)?rxs.hashCode():1) * 37
            + ((sourceRef != null)?sourceRef.hashCode():1) * 41
            + ((syncCap != null)?syncCap.hashCode():1) * 47
            + ((txPref != null)?txPref.hashCode():1) * 53
            + ((txs != null)?txs.hashCode():1) * 11;
    }
}
