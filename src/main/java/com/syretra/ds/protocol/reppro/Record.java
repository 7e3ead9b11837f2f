package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/**
 * SyncML <i>Record</i> element.
 *
 */
public class Record {
    /** Item of the record */
    protected Item item;

    /** @return item of the record */
    public Item getItem() {
        return item;
    }

    /** @param value item of the record */
    public void setItem(Item value) {
        this.item = value;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Record))
            return false;

        Record o = (Record) obj;

        return
            VarUtil.areEqual(this.item, o.item);
    }

    /**
     * A null item gives 11. Otherwise the result is 11 times the item's hash, which ignores the
     * item's parent meta.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != item) ? item.hashCode() : 1);

        return hashCode;
    }
}
