/*
 * Common accessors of commands that hold an Item list, such as Add and Copy, so callers can set
 * ids, flags, credentials and items without knowing which command they have.
 */
package com.syretra.ds.protocol.reppro;

import com.syretra.commons.util.List;
import com.syretra.ds.protocol.metainfo.MetInf;

public interface IItemCommand {

  public String getCmdID();

  public void setCmdID(String cmdID);

  public boolean isNoResp();

  public void setNoResp(boolean noResp);

  public Cred getCred();

  public void setCred(Cred cred);

  public MetInf getMeta();

  public void setMeta(MetInf meta);

  public List getItems();

  public void addItem(Item item);

}
