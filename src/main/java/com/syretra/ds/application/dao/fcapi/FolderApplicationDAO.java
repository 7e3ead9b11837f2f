package com.syretra.ds.application.dao.fcapi;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.ds.api.storage.SyncItemsMap;
import com.syretra.fcapi.FolderManager;

import java.util.Enumeration;

/**
 * Wraps FolderManager. Folders not in knownKeys count as new, and known folders the manager reports
 * as modified count as updated.
 */
public class FolderApplicationDAO implements ISyncDataConnector {

    private List knownKeys = null;
    private long lasttimestamp = 0;
    private FolderManager manager = null;

    public FolderApplicationDAO() {
        // On failure the trace is printed and the caller gets the failure, as FileApplicationDAO
        // does, so no DAO is left without its manager.
        try {
            manager = new FolderManager();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The manager reloads the folders, so the session sees them as they are now, and compares their
     * time stamps with the last commit, as FileApplicationDAO does.
     */
    public void begin(long lasttimestamp, List knownKeys) {
        this.lasttimestamp = lasttimestamp;
        this.knownKeys = knownKeys;
        load();
    }

    public long comit() {
        lasttimestamp = System.currentTimeMillis();
        load();
        return lasttimestamp;
    }

    private void load() {
        manager.setLastCommitTimeStamp(lasttimestamp);
        try {
            manager.loadFolders();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Before begin or after reset, an empty list is returned rather than treating every key as
        // removed.
        return knownKeys == null ? new List() : knownKeys.without(getSyncDataObjectIds());
    }

    public List getSyncDataObjectIds(){
        List keys = new List();
        Enumeration enumeration = manager.getFolderNames();
        while (enumeration.hasMoreElements()) {
            // Names are added exactly as the enumeration yields them, without a cast.
            keys.add(enumeration.nextElement());
        }
        return keys;
    }

    public List findAllNewIds() {
        return getSyncDataObjectIds().without(knownKeys);
    }

    public List findAllUpdatedIds() {
        List result = new List();
        Enumeration folders = manager.getFolderNames();
        while (folders.hasMoreElements()) {
            String folder = (String)folders.nextElement();
            try {
                if (knownKeys.contains(folder) && manager.isModified(folder)) {
                    result.add(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Object getSyncDataObjectById(String key) {
        try {
            return manager.getContent(key);
        } catch (Exception e) {
            // Failures are printed, as in the other methods here, and return null.
            e.printStackTrace();
            return null;
        }
    }

    public void reset() {
        List keys = getSyncDataObjectIds();
        // The longest URL goes first, so sub folders are deleted before the folders holding them.
        while (keys.size() > 0) {
            String longest = (String) keys.get(0);
            for (int i = 1; i < keys.size(); i++) {
                if (((String) keys.get(i)).length() > longest.length()) {
                    longest = (String) keys.get(i);
                }
            }
            keys.removeElement(longest);
            removeSyncDataObjectById(longest);
        }
        knownKeys = null;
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
        return (List)SyncItemsMap.getInstance().get(application);
    }

    public Object getSyncDataObjectMap() {
        return SyncItemsMap.getInstance();
    }

}
