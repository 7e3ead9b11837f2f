package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Put</i> element.
 *
 */
public class Put implements ISyncBodyCommand {
    /** Command ID of the put command */
    protected String cmdID;
    /** True if the put command needs no response */
    protected boolean noResp;
    /** Language of the put command */
    protected String lang;
    /** Credentials of the put command */
    protected Cred cred;
    /** Meta info of the put command */
    protected MetInf meta;
    /** Items of the put command */
    protected List items;

    /** @return command ID of the put command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the put command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return true if the put command needs no response */
    public boolean isNoResp() {
        return noResp;
    }

    /** @param value true if the put command needs no response */
    public void setNoResp(boolean value) {
        this.noResp = value;
    }

    /** @return language of the put command */
    public String getLang() {
        return lang;
    }

    /** @param value language of the put command */
    public void setLang(String value) {
        this.lang = value;
    }

    /** @return credentials of the put command */
    public Cred getCred() {
        return cred;
    }

    /** @param value credentials of the put command */
    public void setCred(Cred value) {
        this.cred = value;
    }

    /** @return meta info of the put command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the put command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return items of the put command */
    public List getItems() {
        // The list is created on the first read, so addItem never sees null. Until then hashCode
        // counts the list as 1 instead of using its own hash.
        if (items == null) {
            items = new List();
        }
        return items;
    }

    /** @param item Item to add to the items of the put command */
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
        if(!(obj instanceof Put))
            return false;

        Put o = (Put) obj;

        // The items are compared with haveSameItems. Language and noResp also decide equality.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cred, o.cred) &&
            VarUtil.haveSameItems(this.items, o.items) &&
            VarUtil.areEqual(this.lang, o.lang) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.noResp, o.noResp);
    }

    /**
     * A null field counts as 1, and noResp counts as 2 or 1. An empty put with noResp false gives
     * 11+13+17+19+23+29 = 112; setting noResp adds another 29, giving 141.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != cred) ? cred.hashCode() : 1);
        hashCode += 17 * ((null != items) ? items.hashCode() : 1);
        hashCode += 19 * ((null != lang) ? lang.hashCode() : 1);
        hashCode += 23 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 29 * (noResp ? 2 : 1);

        return hashCode;
    }

    /**
     * Returns the element name of this command.
     */
    public String getCommandString() {
        return "Put";
    }
}
