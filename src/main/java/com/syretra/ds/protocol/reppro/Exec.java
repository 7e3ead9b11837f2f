/*
 * Holds one Exec command, which carries a single Item instead of a list, along with a command id,
 * a no-response flag, optional credentials, meta info and a correlator string. It can appear in a
 * sequence, an atomic group or a sync body, where getCommandString names it "Exec". Equality
 * compares all six fields, the item through VarUtil.areEqual rather than a list comparison.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Exec implements ISequenceCommand, IAtomicCommand, ISyncBodyCommand {

  protected String  cmdID;

  protected boolean noResp;

  protected Cred    cred;

  protected MetInf  meta;

  protected String  correlator;

  /**
   * Single item, null until setItem is called; unlike the list-holding commands, nothing here
   * creates it lazily.
   */
  protected Item    item;


  public Exec() {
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

  public Cred getCred() {
    return cred;
  }

  public void setCred(Cred value) {
    cred = value;
  }

  public MetInf getMeta() {
    return meta;
  }

  public void setMeta(MetInf value) {
    meta = value;
  }

  public String getCorrelator() {
    return correlator;
  }

  public void setCorrelator(String value) {
    correlator = value;
  }

  public Item getItem() {
    return item;
  }

  public void setItem(Item value) {
    item = value;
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

    if (obj instanceof Exec == false) {
      return false;
    }
    final Exec other = (Exec)obj;

    return VarUtil.areEqual(this.cmdID, other.cmdID) &&
           VarUtil.areEqual(this.correlator, other.correlator) &&
           VarUtil.areEqual(this.cred, other.cred) &&
           VarUtil.areEqual(this.item, other.item) &&
           VarUtil.areEqual(this.meta, other.meta) &&
           VarUtil.areEqual(this.noResp, other.noResp);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With all fields null and noResp false the sum is 11 + 13 + 17 + 19 + 23 + 27 = 110; setting
    // noResp adds 27 more, giving 137.
    return 11 * (cmdID != null ? cmdID.hashCode() : 1) +
           13 * (correlator != null ? correlator.hashCode() : 1) +
           17 * (cred != null ? cred.hashCode() : 1) +
           19 * (item != null ? item.hashCode() : 1) +
           23 * (meta != null ? meta.hashCode() : 1) +
           27 * (noResp ? 2 : 1);
  }

  /**
   * <i><b>Specified by:</b> ISyncBodyCommand.getCommandString</i>
   */
  public String getCommandString() {
    return "Exec";
  }

}
