/*
 * Holds one Delete command: a command id, three flags (no response, archive and soft delete),
 * optional credentials and meta info, and a lazily created list of Item entries. It can appear in
 * a sync body, a sequence, a sync or an atomic group, and getCommandString names it "Delete".
 * Equality requires every one of the seven fields to match, with the item lists compared through
 * VarUtil.haveSameItems.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Delete implements ISequenceCommand,
                               ISyncCommand,
                               IAtomicCommand,
                               ISyncBodyCommand {

  protected String  cmdID;

  protected boolean noResp;

  /**
   * Carried as data; within this class it only feeds equals and hashCode.
   */
  protected boolean archive;

  protected boolean sftDel;

  protected Cred    cred;

  protected MetInf  meta;

  protected List    items;


  public Delete() {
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

  public boolean isArchive() {
    return archive;
  }

  public void setArchive(boolean value) {
    archive = value;
  }

  public boolean isSftDel() {
    return sftDel;
  }

  public void setSftDel(boolean sftDel) {
    this.sftDel = sftDel;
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

  /**
   * Never returns null; the List created here on the first call is the one addItem fills.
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

    if (obj instanceof Delete == false) {
      return false;
    }
    final Delete other = (Delete)obj;

    return VarUtil.areEqual(this.archive, other.archive) &&
           VarUtil.areEqual(this.cmdID, other.cmdID) &&
           VarUtil.areEqual(this.cred, other.cred) &&
           VarUtil.haveSameItems(this.items, other.items) &&
           VarUtil.areEqual(this.meta, other.meta) &&
           VarUtil.areEqual(this.noResp, other.noResp) &&
           VarUtil.areEqual(this.sftDel, other.sftDel);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // Each false flag counts as 1 and each true flag as 2, so with everything null and all flags
    // false the sum is 11 + 13 + 17 + 19 + 23 + 29 + 31 = 143; setting archive and sftDel raises
    // it by 11 + 31 to 185.
    return 11 * (archive ? 2 : 1) +
           13 * (cmdID != null ? cmdID.hashCode() : 1) +
           17 * (cred != null ? cred.hashCode() : 1) +
           19 * (items != null ? items.hashCode() : 1) +
           23 * (meta != null ? meta.hashCode() : 1) +
           29 * (noResp ? 2 : 1) +
           31 * (sftDel ? 2 : 1);
  }

  /**
   * <i><b>Specified by:</b> ISyncBodyCommand.getCommandString</i>
   */
  public String getCommandString() {
    return "Delete";
  }

}
