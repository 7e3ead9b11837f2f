/*
 * Syncs events through a PimManager opened on PimManager.EVENTS, in the same way as
 * PimContactsApplicationDAO. begin stores knownKeys and reloads the items, and the find methods
 * compare the manager's uids with knownKeys. Contents go in as String bytes and come out in the
 * first supported serial format. Most manager failures are printed and give null instead of an
 * exception.
 */
package com.syretra.ds.application.dao.pimapi;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.ds.api.storage.SyncItemsMap;
import com.syretra.pimapi.PimManager;

import java.util.Enumeration;

/**
 * Events go through PimManager. Uids not in knownKeys count as new, known uids the manager reports
 * as modified count as updated, and known keys no longer in the list count as removed.
 */
public class PimEventsApplicationDAO implements ISyncDataConnector {

    private List knownKeys = null;
    private long lasttimestamp = 0;
    /**
     * Stays null when creating the PimManager fails, because the constructor only prints the
     * exception.
     */
    private PimManager manager = null;

    public PimEventsApplicationDAO() {
        try {
            manager = new PimManager(PimManager.EVENTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The manager reloads the list, so the session sees the items as they are now; comit
     * replaces the timestamp with the current time and reloads again.
     */
    public void begin(long lasttimestamp, List knownKeys) {
        this.lasttimestamp = lasttimestamp;
        this.knownKeys = knownKeys;
        try {
            manager.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long comit() {
        lasttimestamp = System.currentTimeMillis();
        try {
            manager.loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lasttimestamp;
    }

    public String createSyncDataObject(String id, Object content) {
        try {
            // The given id is ignored and null is passed, so the manager chooses the key, which is
            // then returned. content must be a String.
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
           manager.removeItem(key);
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    public List findAllRemovedIds() {
        // Example: known [e1, e2] with uids [e1, e3] gives removed [e2]. A null knownKeys, as
        // after reset, gives an empty list.
        return knownKeys == null ? new List() : knownKeys.without(getSyncDataObjectIds());
    }

    public List getSyncDataObjectIds(){
        List keys = new List();
        Enumeration enumeration = manager.getItemUids();
        while (enumeration.hasMoreElements()) {
            keys.add(enumeration.nextElement());
        }
        return keys;
    }

    public List findAllNewIds() {
        // Example: uids [e1, e3] with known [e1] gives new [e3].
        return getSyncDataObjectIds().without(knownKeys);
    }

    public List findAllUpdatedIds() {
        List result = new List();
        Enumeration enumeration = manager.getItemUids();
        while (enumeration.hasMoreElements()) {
            String uid = (String) enumeration.nextElement();
            // The && short-circuits, so isModified is asked only about known uids.
            if (knownKeys.contains(uid) && manager.isModified(uid)) {
                result.add(uid);
            }
        }
        return result;
    }

    public Object getSyncDataObjectById(String key) {
        try {
            // the serial format is fixed to the first supported one
            String[] formats = manager.supportedSerialFormats();
            String format = null;
            // An empty format array makes this index fail; the exception is caught and null is
            // returned.
            format = formats[0];
            // Prints the chosen format to standard output on every read.
            System.out.println(format);
            return manager.getContent(key, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reset() {
        try {
            manager.reset();
            // Cleared only when the manager reset succeeds.
            knownKeys = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String updateSyncDataObject(String id, Object content) {
        try {
            // Keeps the given id, unlike createSyncDataObject.
            return manager.setContent(id, ((String)content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List findAllSyncedIds(String application) {
        // This application's entry in the shared SyncItemsMap singleton, cast to a List.
        return (List)SyncItemsMap.getInstance().get(application);
    }

    public Object getSyncDataObjectMap() {
        return SyncItemsMap.getInstance();
    }


}
