/*
 * Keeps sync items as byte arrays in an in-memory ByteArrayStore and works out which keys are new,
 * updated or removed in a sync session. begin stores the last commit time and the caller's list of
 * known keys, the find methods compare the store against both, and comit moves the timestamp to
 * the current time. knownKeys is the caller's own list, so keys added by createSyncDataObject land
 * in it too.
 */
package com.syretra.ds.application.dao.bytearray;

import com.syretra.commons.util.List;
import com.syretra.ds.api.storage.ISyncDataConnector;
import com.syretra.ds.api.storage.SyncItemsMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class ByteArrayApplicationDAO implements ISyncDataConnector {
    private ByteArrayStore byteArrayStore;
    /**
     * Set by begin; the find methods and createSyncDataObject read it, so begin has to run first.
     */
    private List knownKeys;
    /**
     * Items whose modified time is later than this count as updated.
     */
    private long lasttimestamp;
    private Random random = new Random();

    public ByteArrayApplicationDAO() {
        this(new ByteArrayStore());
    }

    public ByteArrayApplicationDAO(ByteArrayStore byteArrayStore) {
        this.byteArrayStore = byteArrayStore;
    }
    
    // ISyncDataConnector implementation
    
    public void reset() {
        // Swaps in a new, empty store; knownKeys and lasttimestamp keep their values.
        byteArrayStore = new ByteArrayStore();
    }

    public void removeSyncDataObjectById(String key) {
        byteArrayStore.remove(key);
    }

    public List findAllRemovedIds() {
        List result = new List();
        List allItemKeys = getSyncDataObjectIds();
        // A key the caller knows but the store no longer holds counts as removed: known [A, B]
        // with store {A} gives [B].
        for (int i = 0; i < knownKeys.size(); i++) {
            String key = (String)knownKeys.get(i);
            if(!allItemKeys.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }

    public List findAllSyncedIds(String application) {
        return (List)SyncItemsMap.getInstance().get(application);
    }

    public Object getSyncDataObjectMap() {
        return SyncItemsMap.getInstance();
    }
    
    public List getSyncDataObjectIds() {
        return new List(getAllKeysMap().keys());
    }

    public List findAllNewIds() {
        Hashtable storeMap = byteArrayStore.getAll();
        List result = new List();
        Enumeration keys = storeMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if(!knownKeys.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }

    /**
     * find all new items and make sure a new item is not reported as an updated one.
     */
    public List findAllUpdatedIds() {
        List result = new List();
        Hashtable storeMap = byteArrayStore.getAll();
        List newItemKeys = findAllNewIds();
        Enumeration keys = storeMap.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Item item = (Item) storeMap.get(key);
            // Strictly later only, so an item written in the same millisecond as the timestamp is
            // not reported.
            if (item.getModified() > lasttimestamp) {
                if(!newItemKeys.contains(key)) {
                    result.add(key);
                }
            }
        }
        return result;
    }

    public Object getSyncDataObjectById(String key) {
        Item item = (Item) getAllKeysMap().get(key);
        if(item != null) {
            return extractByteArrayContent(item);
        }
        return null;
    }

    public String updateSyncDataObject(String id, Object content) {
        byte[] byteArray = buildByteArray(content);
        // The put replaces any item with the same key and stamps it with the current time.
        byteArrayStore.put(new Item(id, byteArray, System.currentTimeMillis()));
        return id;
    }

    public String createSyncDataObject(String id, Object content) {
        byte[] byteArray = buildByteArray(content);
        // The id argument is replaced by a fresh key not yet in the store, so the caller must use
        // the returned key.
        id = createUniqueId();
        byteArrayStore.put(new Item(id, byteArray, System.currentTimeMillis()));
        // Adding it to knownKeys keeps findAllNewIds from reporting it in this session.
        knownKeys.add(id);
        return id;
    }

    private byte[] buildByteArray(Object obj) {
        if (obj instanceof String) {
            // Uses the platform default charset; any other type that is not a byte[] fails the
            // cast with a ClassCastException.
            return ((String)obj).getBytes();
        }
        return (byte[])obj;
    }

    public void begin(long lasttimestamp, List knownKeys) {
        this.lasttimestamp = lasttimestamp;
        this.knownKeys = knownKeys;
    }

    public long comit() {
        // Later calls to findAllUpdatedIds report only items put after this moment.
        lasttimestamp = System.currentTimeMillis();
        return lasttimestamp;
    }

    // helper functions

    private byte[] extractByteArrayContent(Item item) {
        return item.getContent();
    }

    private Hashtable getAllKeysMap() {
        return byteArrayStore.getAll();
    }
    
    /**
     * Builds a random alphanumeric key that is not yet used in the store.
     */
    public String createUniqueId() {
        /* -- begin hard coded */
        int keyLength = 8;
        /* -- end hard coded */
        String key;
        do {
            StringBuffer sb = new StringBuffer(keyLength);
            for (int i = 0; i < keyLength; i++) {
                // nextLong % 35 lies in -34..34, so its absolute value is 0..34: 0-9 become the
                // digits '0'-'9' and 10-34 the letters 'A'-'Y', e.g. 12 gives 65 + 2, which is
                // 'C'.
                long rN = Math.abs(random.nextLong() % 35);
                if (rN < 10)
                    sb.append((char) (48 + rN));
                else
                    sb.append((char) (65 + rN - 10));
        }
            key = sb.toString();
        } while (byteArrayStore.getItem(key) != null);
        return key;
    }
}
