package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/**
 *  SyncML <i>MapItem</i> element.
 *
 */
public class MapItem {
    /** Target of the map item */
    protected Target target;
    /** Source of the map item */
    protected Source source;


    /** @return target of the map item */
    public Target getTarget() {
        return target;
    }

    /** @param value target of the map item */
    public void setTarget(Target value) {
        this.target = value;
    }

    /** @return source of the map item */
    public Source getSource() {
        return source;
    }

    /** @param value source of the map item */
    public void setSource(Source value) {
        this.source = value;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof MapItem))
            return false;

        MapItem o = (MapItem) obj;

        return
            VarUtil.areEqual(this.source, o.source) &&
            VarUtil.areEqual(this.target, o.target);
    }

    /**
     * Source is weighted 11 and target 13, and a null field counts as 1. An empty map item hashes
     * to 24. Swapping the source and target values generally changes the hash.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != source) ? source.hashCode() : 1);
        hashCode += 13 * ((null != target) ? target.hashCode() : 1);

        return hashCode;
    }
}
