/*
 * Lets callers read any body command's id and fixed name, for example "Add".
 */
package com.syretra.ds.protocol.reppro;

public interface ISyncBodyCommand {

  public String getCommandString();

  public String getCmdID();

}
