/*
 * Holds one Get command: a command id, a no-response flag, a lang string, optional credentials and
 * meta info, and a lazily created list of Item entries. It can appear in a sequence, an atomic
 * group or a sync body, where getCommandString names it "Get". Unlike Add and Delete it does not
 * implement ISyncCommand, so code typed against that interface cannot take a Get.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Get implements ISequenceCommand,
                            IAtomicCommand,
                            ISyncBodyCommand {

  protected String  cmdID;

  protected boolean noResp;

  /**
   * Kept as given; it takes part in equals and hashCode like every other field.
   */
  protected String  lang;

  protected Cred    cred;

  protected MetInf  meta;

  protected List    items;


  public Get() {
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

  public String getLang() {
    return lang;
  }

  public void setLang(String value) {
    lang = value;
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
   * The first call installs an empty List that addItem and later callers share, so null is never
   * returned.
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

    if (obj instanceof Get == false) {
      return false;
    }
    final Get other = (Get)obj;

    return VarUtil.areEqual(this.cmdID, other.cmdID) &&
           VarUtil.areEqual(this.cred, other.cred) &&
           VarUtil.haveSameItems(this.items, other.items) &&
           VarUtil.areEqual(this.lang, other.lang) &&
           VarUtil.areEqual(this.meta, other.meta) &&
           VarUtil.areEqual(this.noResp, other.noResp);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // An empty Get hashes to 11 + 13 + 17 + 19 + 23 + 27 = 110.
    return 11 * (cmdID != null ? cmdID.hashCode() : 1) +
           13 * (cred != null ? cred.hashCode() : 1) +
           17 * (items != null ? items.hashCode() : 1) +
           19 * (lang != null ? lang.hashCode() : 1) +
           23 * (meta != null ? meta.hashCode() : 1) +
           27 * (noResp ? 2 : 1);
  }

  /**
   * <i><b>Specified by:</b> ISyncBodyCommand.getCommandString</i>
   */
  public String getCommandString() {
    return "Get";
  }

}
