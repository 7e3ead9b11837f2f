package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;

/**
 * Equality and hash both depend on the single item.
 */
public class Field {

  protected Item item;


  public Field() {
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

    if (obj instanceof Field == false) {
      return false;
    }
    final Field other = (Field)obj;

    return VarUtil.areEqual(this.item, other.item);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // With item null the hash is 11.
    return 11 * (item != null ? item.hashCode() : 1);
  }

}
