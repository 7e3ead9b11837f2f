/*
 * Adds nothing to the shared data store base; its constructor only calls the base constructor.
 */
package com.syretra.ds.protocol.devinf.v112;

import com.syretra.ds.protocol.devinf.DataStore;

public class DataStore_1_1_2 extends DataStore
{
  public DataStore_1_1_2()
  {
    super();
  }

}
