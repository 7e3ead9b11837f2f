package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

/**
 * Equality and hash both depend on meta alone.
 */
public class Chal {

  protected MetInf meta;


  public Chal() {
  }

  public MetInf getMeta() {
    return meta;
  }

  public void setMeta(MetInf value) {
    meta = value;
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

    if (obj instanceof Chal == false) {
      return false;
    }
    final Chal other = (Chal)obj;

    return VarUtil.areEqual(this.meta, other.meta);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With meta null the hash is 11.
    return 11 * (meta != null ? meta.hashCode() : 1);
  }

}
