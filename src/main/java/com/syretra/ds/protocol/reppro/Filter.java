/*
 * Holds a filter as a mutable bean: meta info, a Field, a Record and a filterType string, all
 * optional and all null on construction. It is not a command and implements none of the command
 * interfaces; equals and hashCode cover exactly these four fields.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.object.VarUtil;
import com.syretra.ds.protocol.metainfo.MetInf;

public class Filter {

  protected MetInf meta;

  protected Field  field;

  protected Record record;

  /**
   * Free text; nothing here restricts which values are accepted.
   */
  protected String filterType;


  public Filter() {
  }

  public MetInf getMeta() {
    return meta;
  }

  public void setMeta(MetInf value) {
    meta = value;
  }

  public Field getField() {
    return field;
  }

  public void setField(Field value) {
    field = value;
  }

  public Record getRecord() {
    return record;
  }

  public void setRecord(Record value) {
    record = value;
  }

  public String getFilterType() {
    return filterType;
  }

  public void setFilterType(String value) {
    filterType = value;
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

    if (obj instanceof Filter == false) {
      return false;
    }
    final Filter other = (Filter)obj;

    return VarUtil.areEqual(this.field, other.field) &&
           VarUtil.areEqual(this.filterType, other.filterType) &&
           VarUtil.areEqual(this.meta, other.meta) &&
           VarUtil.areEqual(this.record, other.record);
  }

  /**
   * <i><b>Overrides:</b> Object.hashCode()</i>
   */
  public int hashCode() {
    // An empty Filter hashes to 11 + 13 + 17 + 19 = 60, each null field counting as 1 times its
    // multiplier.
    return 11 * (field != null ? field.hashCode() : 1) +
           13 * (filterType != null ? filterType.hashCode() : 1) +
           17 * (meta != null ? meta.hashCode() : 1) +
           19 * (record != null ? record.hashCode() : 1);
  }

}
