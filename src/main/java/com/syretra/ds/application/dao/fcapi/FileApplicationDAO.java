/*
 * Exposes the files of a FileManager to a sync session as keyed items. begin gives the manager the
 * last commit time, loads the account files and empties synchronizedKeys. The find methods then
 * compare the manager's file names with knownKeys and ask the manager which known files changed.
 * Contents are written as String bytes, and most manager failures are printed and end in a null
 * result instead of an exception.
 */
package com.syretra.ds.application.dao.fcapi;

import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.ds.api.storage.SyncItemsMap;
import com.syretra.fcapi.FileManager;

import java.util.Enumeration;

public class FileApplicationDAO implements ISyncDataConnector{

    private List knownKeys = null;
    /**
     * Collects, without duplicates, the file names that findAllNewIds and findAllUpdatedIds report
     * during the current session.
     */
    private List synchronizedKeys = null;
    private long lasttimestamp;
    private FileManager manager = null;

    public FileApplicationDAO(SyncManager syncManger) {
        // On failure the trace is printed and the exception goes on to the caller, so no DAO is
        // left without its manager.
        try {
            manager = new FileManager(syncManger);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void begin(long lasttimestamp, List knownKeys) {
        this.lasttimestamp = lasttimestamp;
        this.knownKeys = knownKeys;
        // comit repeats this order of timestamp, then load, with the current time.
        manager.setLastCommitTimeStamp(lasttimestamp);
        manager.loadAccountFiles();
        synchronizedKeys = new List();
    }

    public long comit() {
        lasttimestamp = System.currentTimeMillis();
        manager.setLastCommitTimeStamp(lasttimestamp);
        manager.loadAccountFiles();
        return lasttimestamp;
    }

    public String createSyncDataObject(String id, Object content) {
        try {
            // content must be a String; a failed cast is caught like any other failure and yields
            // null. Otherwise the key the manager returns is passed back.
            return manager.setContent(id, ((String)content).getBytes());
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
           manager.removeFile(key);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    public List findAllRemovedIds() {
        List result = new List();
        // knownKeys is null before the first begin and after reset, which yields an empty list
        // here.
        if(knownKeys == null) {
            return result;
        }
        List allItemKeys = getSyncDataObjectIds();
        // Example: known [a, b] with files [a] gives [b].
        for (int i = 0; i < knownKeys.size(); i++) {
            String key = (String)knownKeys.get(i);
            if(!allItemKeys.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }

    public List getSyncDataObjectIds(){
        List keys = new List();
        Enumeration enumeration = manager.getFileNames();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            keys.add(key);
        }
        return keys;
    }

    public List findAllNewIds() {
        List result = new List();
        Enumeration enumeration = manager.getFileNames();
        while (enumeration.hasMoreElements()) {
            String file = (String) enumeration.nextElement();
            // Only a file missing from knownKeys is new, and it is recorded once in
            // synchronizedKeys.
            if(!knownKeys.contains(file)) {
                result.add(file);
                if(synchronizedKeys != null){
                    if(!synchronizedKeys.contains(file)){
                        synchronizedKeys.add(file);
                    }
                }
            }
        }
        return result;
    }

    public List findAllUpdatedIds() {
        List result = new List();
        Enumeration files = manager.getFileNames();
        while (files.hasMoreElements()) {
            String file = (String)files.nextElement();
            if (knownKeys.contains(file)) {
                // Only known files are checked, and the manager decides whether each one changed.
                if(manager.isModified(file)){
                    result.add(file);
                    if (synchronizedKeys != null) {
                        if (!synchronizedKeys.contains(file)) {
                            synchronizedKeys.add(file);
                        }
                    }
                }
            }
        }
        return result;
    }

    public Object getSyncDataObjectById(String key) {
        try {
            return manager.getContent(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reset() {
        try {
            manager.reset();
            // Cleared only when the manager reset succeeds; findAllRemovedIds then reports
            // nothing.
            knownKeys = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String updateSyncDataObject(String id, Object content) {
        try {
            // Unlike createSyncDataObject, the given id is passed through to the manager.
            return manager.setContent(id, ((String)content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getLasttimestamp() {
        return lasttimestamp;
    }

    /**
     * Changes only this field; the manager keeps the timestamp it got in begin or comit.
     */
    public void setLasttimestamp(long lasttimestamp) {
        this.lasttimestamp = lasttimestamp;
    }

    public List findAllSyncedIds(String application) {
        // Reads the shared SyncItemsMap singleton, which the other DAOs here also use, and casts
        // this application's entry to a List.
        return (List)SyncItemsMap.getInstance().get(application);
    }

    public Object getSyncDataObjectMap() {
        return SyncItemsMap.getInstance();
    }

}
