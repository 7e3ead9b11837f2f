package com.syretra.ds.application.dao.pimapi;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.pimapi.PimManager;

/**
 * Every method is a no-op returning null, or 0 from comit, so callers get null lists and a zero
 * timestamp.
 */
public class CalanderDAO implements ISyncDataConnector {

    private PimManager manager;

    public CalanderDAO() {
        try {
           // The to-do list, not the contacts or events list of the other two DAOs.
           manager = new PimManager(PimManager.TODOS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void begin(long lasttimestamp, List knownKeys) {
        //TODO: implement
    }

    public long comit() {
        return 0;
    }

    // ISyncDataConnector implementation

    public void removeSyncDataObjectById(String id) {
        //TODO: implement
    }

    public List findAllRemovedIds() {
        //TODO: implement
        return null;
    }

    public List findAllNewIds() {
        //TODO: implement
        return null;
    }

    public List findAllUpdatedIds() {
        //TODO: implement
        return null;
    }

    public List getSyncDataObjectIds() {
        //TODO: implement
        return null;
    }

    public Object getSyncDataObjectById(String key) {
        //TODO: implement
        return null;
    }

    public String createSyncDataObject(String id, Object obj) {
        //TODO: implement
        return null;
    }

    public String updateSyncDataObject(String id, Object obj) {
        //TODO: implement
        return null;
    }

    public String createUniqueId() {
        //TODO: implement
        return null;
    }

    public void reset() {
        //TODO: implement
    }

    public List findAllSyncedIds(String application) {
        return null;
    }

    public Object getSyncDataObjectMap() {
        return null;
    }

}
