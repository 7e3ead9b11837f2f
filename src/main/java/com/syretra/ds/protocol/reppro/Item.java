package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;
import com.syretra.ds.protocol.metainfo.MetInfUtil;

/**
 * SyncML <i>Item</i> element.
 *
 */
public class Item {

    /** Target of the item */
    protected Target target;
    /** Source of the item */
    protected Source source;
    /** Source parent of the item */
    protected SourceParent sourceParent;
    /** Target parent of the item */
    protected TargetParent targetParent;
    /** Meta info of the item */
    protected MetInf meta;
    /** Data of the item */
    protected Object data;
    /** True if the data of the item has more data */
    protected boolean moreData;

    /**
     * Meta info of the enclosing element. It is left out of equals and hashCode, so two items that
     * differ only here compare equal.
     */
    private MetInf parentMeta;

    /**
     * Starts with no parent meta. setParentMeta can supply one later.
     */
    public Item() {
        this(null);
    }

    /**
     *
     * @param parentMeta MetInf element of a parent element. Used in getResultingMeta().
     */
    public Item(MetInf parentMeta) {
        this.parentMeta = parentMeta;
    }

    /** @return target of the item */
    public Target getTarget() {
        return target;
    }

    /** @param value target of the item */
    public void setTarget(Target value) {
        this.target = value;
    }

    /** @return source of the item */
    public Source getSource() {
        return source;
    }

    /** @param value source of the item */
    public void setSource(Source value) {
        this.source = value;
    }

    /** @return source parent of the item */
    public SourceParent getSourceParent() {
        return sourceParent;
    }

    /** @param value source parent of the item */
    public void setSourceParent(SourceParent value) {
        this.sourceParent = value;
    }

    /** @return target parent of the item */
    public TargetParent getTargetParent() {
        return targetParent;
    }

    /** @param value target parent of the item */
    public void setTargetParent(TargetParent value) {
        this.targetParent = value;
    }

    /** @return meta info of the item */
    public MetInf getMeta() {
        return meta;
    }

    /** @return meta info of the item merged with the parent meta info */
    public MetInf getResultingMeta(){
        return MetInfUtil.mergeMetaInfo(parentMeta, meta);
    }

    /** @param value meta info of the item */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return data of the item */
    public Object getData() {
        return data;
    }

    /** @param value data of the item */
    public void setData(Object value) {
        this.data = value;
    }

    /** @return true if the data of the item has more data */
    public boolean isMoreData() {
        return moreData;
    }

    /** @param value true if the data of the item has more data */
    public void setMoreData(boolean value) {
        this.moreData = value;
    }

    /**
     * Changes what getResultingMeta returns but has no effect on equality or the hash.
     */
    public void setParentMeta(MetInf parentMeta) {
        this.parentMeta = parentMeta;
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test. The same instance is equal without comparing any fields.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Item))
            return false;

        Item o = (Item) obj;

        // Every field except parentMeta takes part in the comparison.
        return
            VarUtil.areEqual(this.data, o.data) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.moreData, o.moreData) &&
            VarUtil.areEqual(this.source, o.source) &&
            VarUtil.areEqual(this.sourceParent, o.sourceParent) &&
            VarUtil.areEqual(this.target, o.target) &&
            VarUtil.areEqual(this.targetParent, o.targetParent);
    }

    /**
     * Each field adds its hash times its own prime. A null field counts as 1, and moreData counts
     * as 2 or 1. An empty item with moreData false gives 11+13+17+19+23+29+31 = 143. The sum wraps
     * silently on int overflow.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != data) ? data.hashCode() : 1);
        hashCode += 13 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 17 * (moreData ? 2 : 1);
        hashCode += 19 * ((null != source) ? source.hashCode() : 1);
        hashCode += 23 * ((null != sourceParent) ? sourceParent.hashCode() : 1);
        hashCode += 29 * ((null != target) ? target.hashCode() : 1);
        hashCode += 31 * ((null != targetParent) ? targetParent.hashCode() : 1);

        return hashCode;
    }
}
