package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Results</i> element.
 *
 */
public class Results implements ISyncBodyCommand {

    /** Command ID of the results command */
    protected String cmdID;
    /** Message reference of the results command */
    protected String msgRef;
    /** Command reference of the results command */
    protected String cmdRef;
    /** Meta info of the results command */
    protected MetInf meta;
    /** Target reference of the results command.*/
    protected String targetRef;
    /** Source reference of the results command */
    protected String sourceRef;
    /** Items of the results command */
    protected List items;


    /** @return command ID of the results command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the results command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return message reference of the results command */
    public String getMsgRef() {
        return msgRef;
    }

    /** @param value message reference of the results command */
    public void setMsgRef(String value) {
        this.msgRef = value;
    }

    /** @return command reference of the results command */
    public String getCmdRef() {
        return cmdRef;
    }

    /** @param value command reference of the results command */
    public void setCmdRef(String value) {
        this.cmdRef = value;
    }

    /** @return meta info of the results command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the results command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return target reference of the results command */
    public String getTargetRef() {
        return targetRef;
    }

    /** @param value target reference of the results command */
    public void setTargetRef(String value) {
        this.targetRef = value;
    }

    /** @return source reference of the results command */
    public String getSourceRef() {
        return sourceRef;
    }

    /** @param value source reference of the results command */
    public void setSourceRef(String value) {
        this.sourceRef = value;
    }

    /** @return items of the results command */
    public List getItems() {
        // The list is created on the first read, so addItem never sees null. Until then hashCode
        // counts the list as 1 instead of using its own hash.
        if (items == null) {
            items = new List();
        }
        return items;
    }

    /** @param item Item to add to the items of the results command */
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
        if(!(obj instanceof Results))
            return false;

        Results o = (Results) obj;

        // The items are compared with haveSameItems. The four reference strings and the command ID
        // are compared by value.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.areEqual(this.cmdRef, o.cmdRef) &&
            VarUtil.haveSameItems(this.items, o.items) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.msgRef, o.msgRef) &&
            VarUtil.areEqual(this.sourceRef, o.sourceRef) &&
            VarUtil.areEqual(this.targetRef, o.targetRef);
    }

    /**
     * A null field counts as 1 times its multiplier. There are no boolean fields here, so an
     * all-null results command gives 11+13+17+19+23+29+31 = 143. The sum wraps on int overflow.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != cmdRef) ? cmdRef.hashCode() : 1);
        hashCode += 17 * ((null != items) ? items.hashCode() : 1);
        hashCode += 19 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 23 * ((null != msgRef) ? msgRef.hashCode() : 1);
        hashCode += 29 * ((null != sourceRef) ? sourceRef.hashCode() : 1);
        hashCode += 31 * ((null != targetRef) ? targetRef.hashCode() : 1);

        return hashCode;
    }

    /**
     * Returns the element name of this command.
     */
    public String getCommandString() {
        return "Results";
    }
}
