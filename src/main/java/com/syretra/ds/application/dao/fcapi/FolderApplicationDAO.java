package com.syretra.ds.application.dao.fcapi;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.fcapi.FolderManager;

import java.util.Enumeration;

/**
 * findAllNewIds, findAllUpdatedIds and findAllRemovedIds return null, so callers must handle null
 * lists.
 */
public class FolderApplicationDAO implements ISyncDataConnector {

    private List knownKeys = null;
    private long lasttimestamp = 0;
    private FolderManager manager = null;

    public FolderApplicationDAO() {
        // On failure manager stays null.
        try {
            manager = new FolderManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void begin(long lasttimestamp, List knownKeys) {
        this.lasttimestamp = lasttimestamp;
        this.knownKeys = knownKeys;
    }

    public long comit() {
        lasttimestamp = System.currentTimeMillis();
        return lasttimestamp;
    }

    public String createSyncDataObject(String id, Object content) {
        try {
            // The id argument is not passed on. The manager is given null, and whatever id it
            // returns is the result.
            return manager.setContent(null, ((String)content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String createUniqueId() {
        return null;
    }

    public void removeSyncDataObjectById(String key) {
       try {
           manager.removeFolder(key);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    public List findAllRemovedIds() {
        //TODO: implement removal
        return null;
    }

    public List getSyncDataObjectIds(){
        List keys = new List();
        Enumeration enumeration = manager.getFolderNames();
        while (enumeration.hasMoreElements()) {
            // Names are added exactly as the enumeration yields them, without a cast.
            keys.add_2(enumeration.nextElement());
        }
        return keys;
    }

    public List findAllNewIds() {
        //TODO: implement find all new folder
        return null;
    }

    public List findAllUpdatedIds() {
        //TODO: implement find all updated folder
        return null;
    }

    public Object getSyncDataObjectById(String key) {
        try {
            return manager.getContent(key);
        } catch (Exception e) {
            // Failures return null without printing, unlike the other methods here.
            return null;
        }
    }

    public void reset() {
        //TODO: implement
    }

    public String updateSyncDataObject(String id, Object content) {
        try {
            // Content must be a String. A failure is printed and null is returned.
            return manager.setContent(id, ((String)content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List findAllSyncedIds(String application) {
        return null;
    }

    public Object getSyncDataObjectMap() {
        return null;
    }

}
