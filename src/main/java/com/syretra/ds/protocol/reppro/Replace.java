package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Replace</i> element.
 *
 */
public class Replace implements IItemCommand, ISequenceCommand, ISyncCommand, IAtomicCommand, ISyncBodyCommand {
    /** Command ID of the replace command */
    protected String cmdID;
    /** True if the replace command needs no response */
    protected boolean noResp;
    /** Credentials of the replace command */
    protected Cred cred;
    /** Meta info of the replace command */
    protected MetInf meta;
    /** Items of the replace command */
    protected List items;

    /** @return command ID of the replace command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the replace command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return true if the replace command needs no response */
    public boolean isNoResp() {
        return noResp;
    }

    /** @param value true if the replace command needs no response */
    public void setNoResp(boolean value) {
        this.noResp = value;
    }

    /** @return credentials of the replace command */
    public Cred getCred() {
        return cred;
    }

    /** @param value credentials of the replace command */
    public void setCred(Cred value) {
        this.cred = value;
    }

    /** @return meta info of the replace command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the replace command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return items of the replace command */
    public List getItems() {
        // The list is created on the first read, so addItem never sees null. Before that read,
        // hashCode counts the list as 1.
        if (items == null) {
            items = new List();
        }
        return items;
    }

    /** @param item Item to add to the items of the replace command */
    public void addItem(Item item) {
        // Goes through getItems so the list exists before the add.
        getItems().add(item);
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Replace))
            return false;

        Replace o = (Replace) obj;

        // The items are compared with haveSameItems. cmdID, cred, meta and noResp are compared
        // field by field.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cred, o.cred) &&
            VarUtil.haveSameItems(this.items, o.items) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.noResp, o.noResp);
    }

    /**
     * A null field counts as 1, and noResp counts as 2 or 1. An empty replace with noResp false
     * gives 11+13+17+19+23 = 83; with noResp true it gives 106.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != cred) ? cred.hashCode() : 1);
        hashCode += 17 * ((null != items) ? items.hashCode() : 1);
        hashCode += 19 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 23 * (noResp ? 2 : 1);

        return hashCode;
    }

    /**
     * Returns the element name of this command.
     */
    public String getCommandString() {
        return "Replace";
    }
}
