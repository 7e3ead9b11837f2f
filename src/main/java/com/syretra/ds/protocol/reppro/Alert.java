/*
 * Holds one Alert command as a mutable bean: a command id, a no-response flag, optional
 * credentials, an AlertCode in data, a correlator string and a lazily created list of Item
 * entries. It can be placed in a sync body, a sequence or an atomic group, and getCommandString
 * names it "Alert". Two Alerts are equal when all six fields match, with the items compared
 * through VarUtil.haveSameItems.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;

public class Alert implements ISequenceCommand,
                              IAtomicCommand,
                              ISyncBodyCommand {

  protected String    cmdID;

  protected boolean   noResp;

  protected Cred      cred;

  /**
   * The alert kind; AlertCode.forRepString turns numeric text into one of the shared AlertCode
   * constants that can be stored here.
   */
  protected AlertCode data;

  protected String    correlator;

  protected List      items;


  public Alert() {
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

  public AlertCode getData() {
    return data;
  }

  public void setData(AlertCode value) {
    data = value;
  }

  public String getCorrelator() {
    return correlator;
  }

  public void setCorrelator(String value) {
    correlator = value;
  }

  /**
   * Never returns null: the first call installs an empty List, which later calls and addItem then
   * reuse.
   */
  public List getItems() {
    if (items == null) {
      items = new List();
    }
    return items;
  }

  public void addItem(Item item) {
    getItems().add(item);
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

    if (obj instanceof Alert == false) {
      return false;
    }
    final Alert other = (Alert)obj;

    return VarUtil.areEqual(this.cmdID, other.cmdID) &&
           VarUtil.areEqual(this.correlator, other.correlator) &&
           VarUtil.areEqual(this.cred, other.cred) &&
           VarUtil.areEqual(this.data, other.data) &&
           VarUtil.haveSameItems(this.items, other.items) &&
           VarUtil.areEqual(this.noResp, other.noResp);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With every field null and noResp false this gives 11 + 13 + 17 + 19 + 23 + 29 = 112.
    return 11 * (cmdID != null ? cmdID.hashCode() : 1) +
           13 * (correlator != null ? correlator.hashCode() : 1) +
           17 * (cred != null ? cred.hashCode() : 1) +
           19 * (data != null ? data.hashCode() : 1) +
           23 * (items != null ? items.hashCode() : 1) +
           29 * (noResp ? 2 : 1);
  }

  /**
   * <i><b>Specified by:</b> ISyncBodyCommand.getCommandString</i>
   */
  public String getCommandString() {
    return "Alert";
  }

}
