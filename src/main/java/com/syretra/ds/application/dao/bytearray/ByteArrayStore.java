/*
 * Holds Items in a Hashtable under each item's key, for ByteArrayApplicationDAO to read and write.
 */
package com.syretra.ds.application.dao.bytearray;

import java.util.Hashtable;

/**
 * Store for byte Arrays with a very "loose" structure
 *
 */
public class ByteArrayStore {
    private Hashtable store = new Hashtable();

    public Hashtable getAll() {
        // Returns the live table, so changes made by callers show up in the store.
        return store;
    }

    public Item getItem(String key) {
        return (Item)store.get(key);
    }

    public void put(Item item) {
        store.put(item.getKey(), item);
    }

    public void remove(Object key) {
        store.remove(key);
    }
}
