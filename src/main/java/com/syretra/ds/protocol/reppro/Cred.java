package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * Equality and hash both depend on data and meta.
 */
public class Cred {

  protected MetInf meta;

  protected String data;


  public Cred() {
  }

  public MetInf getMeta() {
    return meta;
  }

  public void setMeta(MetInf value) {
    meta = value;
  }

  public String getData() {
    return data;
  }

  public void setData(String value) {
    this.data = value;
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

    if (obj instanceof Cred == false) {
      return false;
    }
    final Cred other = (Cred)obj;

    return VarUtil.areEqual(this.data, other.data) &&
           VarUtil.areEqual(this.meta, other.meta);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With both fields null the hash is 11+13 = 24. The data string alone changes the result
    // through String.hashCode.
    return 11 * (data != null ? data.hashCode() : 1) +
           13 * (meta != null ? meta.hashCode() : 1);
  }

}
