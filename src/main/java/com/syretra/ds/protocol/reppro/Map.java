package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Map</i> element.
 *
 */
public class Map implements ISequenceCommand, IAtomicCommand, ISyncBodyCommand {
    /** Command ID of the map */
    protected String cmdID;
    /** Target of the map */
    protected Target target;
    /** Source of the map */
    protected Source source;
    /** Credentials of the map */
    protected Cred cred;
    /** Meta info of the map */
    protected MetInf meta;
    /** Map items of the map */
    protected List mapItems;

    /** @return command ID of the map */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the map */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return target of the map */
    public Target getTarget() {
        return target;
    }

    /** @param value target of the map */
    public void setTarget(Target value) {
        this.target = value;
    }

    /** @return source of the map */
    public Source getSource() {
        return source;
    }

    /** @param value source of the map */
    public void setSource(Source value) {
        this.source = value;
    }

    /** @return credentials of the map */
    public Cred getCred() {
        return cred;
    }

    /** @param value credentials of the map */
    public void setCred(Cred value) {
        this.cred = value;
    }

    /** @return meta info of the map */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the map */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return map items of the map */
    public List getMapItems() {
        // The list is created on the first read, so callers and addMapItem never see null. Until
        // then hashCode counts the list as 1; afterwards it uses the list's own hash.
        if (mapItems == null) {
            mapItems = new List();
        }
        return mapItems;
    }

    /** @param item Map item to add to the map */
    public void addMapItem(MapItem item) {
        // Goes through getMapItems so the list exists before the add.
        getMapItems().add(item);
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Map))
            return false;

        Map o = (Map) obj;

        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cred, o.cred) &&
            VarUtil.haveSameItems(this.mapItems, o.mapItems) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.source, o.source) &&
            VarUtil.areEqual(this.target, o.target);
    }

    /**
     * A null field counts as 1 times its multiplier. An all-null map gives 11+13+17+19+23+27 =
     * 110. The sum wraps on int overflow.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != cred) ? cred.hashCode() : 1);
        hashCode += 17 * ((null != mapItems) ? mapItems.hashCode() : 1);
        hashCode += 19 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 23 * ((null != source) ? source.hashCode() : 1);
        hashCode += 27 * ((null != target) ? target.hashCode() : 1);

        return hashCode;
    }

    /**
     * Returns the element name of this command.
     */
    public String getCommandString() {
        return "Map";
    }
}
