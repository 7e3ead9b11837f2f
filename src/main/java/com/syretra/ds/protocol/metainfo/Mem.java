package com.syretra.ds.protocol.metainfo;

import com.syretra.commons.util.object.VarUtil;

/**
 * Container class for Mem meta information.
 */
public class Mem {

    /**
     * Flag that indicates if any of the default storage area is shared.
     */
    protected boolean sharedMem;

    /**
     * The amount of free space in the default storage area in bytes.
     */
    protected String freeMem;

    /**
     * The number of unused unique IDs that could be safely added to this database.
     */
    protected String freeID;

    /**
     * Return the <code>sharedMem</code> value.
     *
     * @return The Shared memory indicator.
     */
    public boolean isSharedMem() {
        return sharedMem;
    }

    /**
     * Set the <code>sharedMem</code> value.
     *
     * @param value The Shared memory indicator.
     */
    public void setSharedMem(boolean value) {
        this.sharedMem = value;
    }

    /**
     * Return the <code>freeMem</code> value.
     *
     * @return The Free memory value.
     */
    public String getFreeMem() {
        return freeMem;
    }

    /**
     * Set the <code>freeMem</code> value.
     *
     * @param value The Free memory value.
     */
    public void setFreeMem(String value) {
        // Kept as text, exactly as given; no numeric check or parsing is done here.
        this.freeMem = value;
    }

    /**
     * Return the <code>freeId</code> value.
     *
     * @return The Free ID value.
     */
    public String getFreeID() {
        return freeID;
    }

    /**
     * Set the <code>freeId</code> value.
     * @param value The Free ID value.
     */
    public void setFreeID(String value) {
        this.freeID = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (other == null) return false;
        // The same instance counts as equal without comparing fields; instanceof below also admits
        // subclasses.
        if (super.equals(other)) return true;
        if (!(other instanceof Mem)) return false;

        Mem castOther = (Mem) other;
        // All three fields decide equality, and hashCode uses the same three.
        return VarUtil.areEqual(freeID, castOther.freeID)
               &&
               VarUtil.areEqual(freeMem, castOther.freeMem)
               &&
               VarUtil.areEqual(sharedMem, castOther.sharedMem);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Null strings count as 1, and sharedMem counts as 2 when true and 1 when false. With both
        // strings null and not shared the hash is 11 + 13 + 17 = 41.
        return ((freeID != null ? freeID.hashCode() : 1) * 11) +
               ((freeMem != null ? freeMem.hashCode() : 1) * 13) +
               ((sharedMem ? 2 : 1) * 17);
    }

}
