/*
 * Holds one Atomic command, which groups other commands: a command id, a no-response flag, meta
 * info and a list that addCommand fills with IAtomicCommand objects. Because Atomic itself
 * implements IAtomicCommand, one Atomic can be nested inside another. getCommandString names it
 * "Atomic", and equality compares the nested list through VarUtil.haveSameItems along with the
 * other fields.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Atomic implements ISequenceCommand,
                               ISyncCommand,
                               IAtomicCommand,
                               ISyncBodyCommand {

  protected String  cmdID;

  protected boolean noResp;

  protected MetInf  meta;

  /**
   * Created on first use by getCommands; addCommand goes through that getter, so it never sees
   * null.
   */
  protected List    commands;


  public Atomic() {
  }

  public String getCmdID() {
    return cmdID;
  }

  public void setCmdID(String value) {
    cmdID = value;
  }

  public boolean isNoResp() {
    return noResp;
  }

  public void setNoResp(boolean value) {
    noResp = value;
  }

  public MetInf getMeta() {
    return meta;
  }

  public void setMeta(MetInf value) {
    meta = value;
  }

  public List getCommands() {
    if (commands == null) {
      commands = new List();
    }
    return commands;
  }

  public void addCommand(IAtomicCommand command) {
    getCommands().add(command);
  }


  /**
   * <i><b>Overrides:</b> Object.equals</i>
   */
  public boolean equals(Object obj) {
    if (obj == null){
      // null does not equals
      return false;
    }

    if (super.equals(obj)) {
      // both are the same reference:
      // it should be ok even if they are not the same class
      return true;
    }

    if (obj instanceof Atomic == false) {
      return false;
    }
    final Atomic other = (Atomic)obj;

    return VarUtil.areEqual(this.cmdID, other.cmdID) &&
           VarUtil.haveSameItems(this.commands, other.commands) &&
           VarUtil.areEqual(this.meta, other.meta) &&
           VarUtil.areEqual(this.noResp, other.noResp);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With every field null and noResp false this yields 11 + 13 + 17 + 19 = 60; noResp true adds
    // another 19, giving 79.
    return 11 * (cmdID != null ? cmdID.hashCode() : 1) +
           13 * (commands != null ? commands.hashCode() : 1) +
           17 * (meta != null ? meta.hashCode() : 1) +
           19 * (noResp ? 2 : 1);
  }

  /**
   * <i><b>Specified by:</b> ISyncBodyCommand.getCommandString</i>
   */
  public String getCommandString() {
    return "Atomic";
  }

}
