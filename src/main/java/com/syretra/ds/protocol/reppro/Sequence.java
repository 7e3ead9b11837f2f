package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * SyncML <i>Sequence</i> element.
 *
 */
public class Sequence implements ISyncCommand, IAtomicCommand, ISyncBodyCommand {
    /** Command ID of the command */
    protected String cmdID;
    /** True if no response for this command is needed */
    protected boolean noResp;
    /** Meta info of the command */
    protected MetInf meta;
    /** Commands of the command */
    protected List commands;

    /** @return command ID of the sequence command */
    public String getCmdID() {
        return cmdID;
    }

    /** @param value command ID of the sequence command */
    public void setCmdID(String value) {
        this.cmdID = value;
    }

    /** @return true if no response for this command is needed */
    public boolean isNoResp() {
        return noResp;
    }

    /** @param value true if no response for this command is needed */
    public void setNoResp(boolean value) {
        this.noResp = value;
    }

    /** @return meta info of the sequence command */
    public MetInf getMeta() {
        return meta;
    }

    /** @param value meta info of the sequence command */
    public void setMeta(MetInf value) {
        this.meta = value;
    }

    /** @return commands of the sequence command */
    public List getCommands() {
        // The list is created on the first read, so addCommand never sees null. Before that read,
        // hashCode counts the list as 1.
        if (commands == null) {
            commands = new List();
        }
        return commands;
    }

    /** @param command Command to add to the commands of the sequence command */
    public void addCommand(ISequenceCommand command) {
        // Only ISequenceCommand implementations can be added through this method.
        getCommands().add(command);
    }

    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Object's identity test, a shortcut for the same instance.
        if(super.equals(obj))
            return true;
        if(!(obj instanceof Sequence))
            return false;

        Sequence o = (Sequence) obj;

        // The nested commands are compared with haveSameItems, so their own equals methods decide
        // the result.
        return
            VarUtil.areEqual(this.cmdID, o.cmdID) &&
            VarUtil.haveSameItems(this.commands, o.commands) &&
            VarUtil.areEqual(this.meta, o.meta) &&
            VarUtil.areEqual(this.noResp, o.noResp);
    }

    /**
     * A null field counts as 1, and noResp counts as 2 or 1. An empty sequence with noResp false
     * gives 11+13+17+19 = 60.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode += 11 * ((null != cmdID) ? cmdID.hashCode() : 1);
        hashCode += 13 * ((null != commands) ? commands.hashCode() : 1);
        hashCode += 17 * ((null != meta) ? meta.hashCode() : 1);
        hashCode += 19 * (noResp ? 2 : 1);

        return hashCode;
    }

    public String getCommandString() {
        return "Sequence";
    }
}
