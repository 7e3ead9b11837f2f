/*
 * Keeps string key/value properties in memory and persists them in a named RMS record store, one
 * record per pair holding the key then the value in modified UTF-8. The constructor loads every
 * record, and set and remove rewrite the whole store only when the map actually changes.
 */
package com.sun.mep.client.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

class RMSPropertyCache 
{
  private final String storeName;
  private Hashtable props;
  
  public RMSPropertyCache(String storeName) throws RecordStoreException
  {
    this.storeName = storeName;
    read();
  }
  
  /**
   * The value must be non-null, since Hashtable rejects nulls. A write happens only for a new key
   * or a different value; for example, setting lastRoot to its current value does no store I/O.
   */
  public void set(String key, String value) throws RecordStoreException
  {
    Object old = props.put(key, value);
    if (old == null || !old.equals(value))
    {
      write();
    }
  }
    
  public void remove(String key) throws RecordStoreException
  {
    if (props.remove(key) != null)
    {
      write();
    }
  }  
  
  public String get(String key)
  {
    return (String)props.get(key);
  }
  
  private void read() throws RecordStoreException
  {
    // Creates the store if it is missing, so a first run yields an empty map.
    RecordStore rs = RecordStore.openRecordStore(storeName, true);
    props = new Hashtable();
    try
    {
      RecordEnumeration re = rs.enumerateRecords(null, null, false);
      {
        while (re.hasNextElement())
        {
          byte[] record = re.nextRecord();
          parseRecord(record);
        }
        re.destroy();
      }
    }
    finally
    {
      rs.closeRecordStore();
    }
  }
  
  /**
   * A record that cannot be read as two UTF strings is reported and skipped, leaving the other
   * properties loaded.
   */
  private void parseRecord(byte[] record)
  {
    try
    {
      ByteArrayInputStream raw = new ByteArrayInputStream(record);
      DataInputStream in = new DataInputStream(raw);
      String key = in.readUTF();
      String value = in.readUTF();
      props.put(key, value);
    }
    catch (IOException ioe)
    {
      System.out.println("Bad record in " + storeName + ".");
    }
  }  
  
  /**
   * Deleting and then recreating the store replaces all old records, so a removed key disappears
   * without tracking record ids.
   */
  private void write() throws RecordStoreException
  {
    try
    {
      RecordStore.deleteRecordStore(storeName);
    }
    catch (RecordStoreNotFoundException rsfe)
    {}

    RecordStore rs = RecordStore.openRecordStore(storeName, true);
    try
    {
      for (Enumeration keys = props.keys(); keys.hasMoreElements();)
      {
        String key = (String)keys.nextElement();
        String value = (String)props.get(key);
        byte[] record;
        try
        {
          record = packRecord(key, value);
          rs.addRecord(record, 0, record.length);
        }
        catch (IOException ioe)
        {
          System.out.println("Error packing in " + storeName + " : " + key + " -> " + value);
        }
      }
    }
    finally
    {
      rs.closeRecordStore();
    }
  }
  
  private byte[] packRecord(String key, String value) throws IOException
  {
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(raw);
    out.writeUTF(key);
    out.writeUTF(value);
    return raw.toByteArray();
  }
}
