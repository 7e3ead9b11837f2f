package com.syretra.ds.application.dao.bytearray;

/**
 * Item has all the fields that can be stored and retrieved.
 */
public class Item {
    private String key;
    private byte[] contend;
    private long modified;

    /**
     * The array is kept by reference. modified is a millisecond time compared against the sync
     * timestamp.
     */
    public Item(String key, byte[] contend, long modified) {
        this.key = key;
        this.contend = contend;
        this.modified = modified;
    }

    public byte[] getContent() {
        return contend;
    }

    public String getKey() {
        return key;
    }

    public long getModified() {
        return modified;
    }
}
