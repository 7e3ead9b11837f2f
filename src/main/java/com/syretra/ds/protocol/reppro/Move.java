package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Move</i> element.
 *
 */
public class Move implements ISequenceCommand, ISyncCommand, IAtomicCommand, ISyncBodyCommand {
    /** Command ID of the command */
    protected String cmdID;
    /** True if the command does not demand a response */
    protected boolean noResp;
    /** Credentials of the command */
    protected Cred cred;
    /** Meta info of the command */
    protected MetInf meta;
    /** Items of the command */
    protected List items;

    /** @return command ID of the move command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the move command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return NoResp of the move command */
    public boolean isNoResp() {
        return noResp;
    }

    /** @param value NoResp of the move command */
    public void setNoResp(boolean value) {
        this.noResp = value;
    }

    /** @return credentials of the move command */
    public Cred getCred() {
        return cred;
    }

    /** @param value credentials of the move command */
    public void setCred(Cred value) {
        this.cred = value;
    }

    /** @return meta info of the move command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the move command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return items of the move command */
    public List getItems() {
        // The list is created on the first read, so addItem never sees null. Before that read,
        // hashCode counts the list as 1.
        if (items == null) {
            items = new List();
        }
        return items;
    }

    /** @param item Item to add to the move command */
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
        if(!(obj instanceof Move))
            return false;

        Move o = (Move) obj;

        // The items are compared with haveSameItems, and noResp takes part like any other field.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cred, o.cred) &&
            VarUtil.haveSameItems(this.items, o.items) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.noResp, o.noResp);
    }

    /**
     * A null field counts as 1, and noResp counts as 2 or 1. An empty move with noResp false gives
     * 11+13+17+19+23 = 83; with noResp true it gives 106.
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

    public String getCommandString() {
        return null;
    }
}
