package com.syretra.ds.application.dao.bytearray;

/**
 * Item has all the fields that can be stored and retrieved.
 */
public class Item {
    private String key;
    private byte[] content;
    private long modified;

    /**
     * The array is kept by reference. modified is a millisecond time compared against the sync
     * timestamp.
     */
    public Item(String key, byte[] content, long modified) {
        this.key = key;
        this.content = content;
        this.modified = modified;
    }

    public byte[] getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public long getModified() {
        return modified;
    }
}
