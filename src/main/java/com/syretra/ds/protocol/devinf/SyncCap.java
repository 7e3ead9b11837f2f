/*
 * Holds the supported sync types as a list of strings created on first access; equality and
 * hashing depend only on that list.
 */
package com.syretra.ds.protocol.devinf;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class SyncCap {

    protected List syncTypes;

    public List getSyncTypes() {
        // Lazy creation here is what lets addSyncType append without a null check.
        if (syncTypes == null) {
            syncTypes = new List();
        }
        return syncTypes;
    }

    public void addSyncType(final String syncType) {
        getSyncTypes().add(syncType);
    }

    public boolean equals(final Object object) {
        if (super.equals(object)) {
            return true;
        }

        if (object == null) {
            return false;
        }

        if (!(object instanceof SyncCap)) {
            return false;
        }

        final SyncCap o = (SyncCap) object;

        return (VarUtil.haveSameItems(syncTypes, o.syncTypes));
    }

    public int hashCode() {
        // An instance whose list was never created hashes to 11.
        return ((syncTypes != null)?syncTypes.hashCode():1) * 11;
    }
}
