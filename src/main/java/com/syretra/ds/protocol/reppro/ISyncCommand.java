/*
 * Requires only setCmdID, so callers can number Add, Copy, Delete or Atomic the same way.
 */
package com.syretra.ds.protocol.reppro;

public interface ISyncCommand {

  public void setCmdID(String cmdID);

}
