/*
 * Stores a SerializableMap in the device record store and reads it back. serializeMap writes the
 * entry count, then each key and value in the encoding chosen by the map's key and value type
 * codes, and saves the bytes as the single record of a store named by the root prefix plus the map
 * name. deserializeMap opens that store, reads that record and decodes the entries into the map it
 * is given, which must carry the same name and type codes used when writing. getSerializer hands
 * out one shared instance, created on the first call.
 */
package com.syretra.commons.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.rms.RecordStore;

public class MapSerializer {
	/**
	 * Joined with the map name to form the record store name, so each named map gets its own
	 * store.
	 */
	private static final String MNGR_ROOT_RMS_NAME = "syretra:rs:";
	
	private static MapSerializer _instance = null;
	
	public MapSerializer() {	
	}
	
	
	/**
	 * Rejects a null map with an IOException. Deleting the store before reopening it with create
	 * set to true leaves the new record as the only one. As the first record of a fresh store it
	 * gets id 1, which is the id deserializeMap reads.
	 */
	public void serializeMap(SerializableMap map) throws IOException {
		if(map == null){		
			throw new IOException("Invalid serializable object NULL!");
		} 
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream outputDataStream = new DataOutputStream(outputStream);
        outputDataStream.writeInt(map.size());
        
        Enumeration keys = map.keys();
        while(keys.hasMoreElements()) {        	
        	Object key = keys.nextElement();
        	Object value = map.get(key);
        	write(key, map.getKeyType(), outputDataStream);
        	write(value, map.getValueType(), outputDataStream);
        }
		
        outputDataStream.flush();
        outputDataStream.close();
        
        // Drop the old store so the map is kept in a single record
        try {
            RecordStore.deleteRecordStore(MNGR_ROOT_RMS_NAME + map.getMapName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        byte[] data = outputStream.toByteArray();
        System.out.println("New Data:\n" + new String(data));
        
        try {        	
        	RecordStore mapStore = RecordStore.openRecordStore(MNGR_ROOT_RMS_NAME + map.getMapName(), true);
			try {
				mapStore.addRecord(data,0,data.length);
			} finally {
				mapStore.closeRecordStore();
			}
        } catch(Exception e) {     
        	e.printStackTrace();
        	throw new IOException(e.getMessage());
        }
	}
	
	/**
	 * Writes one element with the DataOutputStream encoding for the type code: 4 bytes for an int,
	 * 8 for a long, a length-prefixed modified UTF-8 string, or one byte for a boolean. An object
	 * whose class does not match the code, or an unknown code, writes nothing.
	 */
	private void write(Object obj, int type, DataOutputStream out) throws IOException {
		switch(type) {
			case SerializableMap.MAP_ELEMENT_TYPE_INTEGER: {
				if(obj instanceof Integer) {
					Integer value = (Integer)obj;
					out.writeInt(value.intValue());
				}
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_LONG: {
				if(obj instanceof Long) {
					Long value = (Long)obj;
					out.writeLong(value.longValue());
				}
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_STRING: {
				if(obj instanceof String) {
					String value = (String)obj;
					out.writeUTF(value);
				}
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_BOOLEAN: {
				if(obj instanceof Boolean) {
					Boolean value = (Boolean)obj;
					out.writeBoolean(value.booleanValue());
				}
				break;
			}
		}
	}
	
	/**
	 * Fills and returns the given map rather than a new one. Entries go in through its put, so
	 * existing entries with the same keys are replaced. A missing store or record comes out as an
	 * IOException carrying the original message.
	 */
	public SerializableMap deserializeMap(SerializableMap map) throws IOException {
		byte[] data = null;
		
		try {        	        	
        	RecordStore mapStore = RecordStore.openRecordStore(MNGR_ROOT_RMS_NAME + map.getMapName(), false);
			try {
				data = mapStore.getRecord(1);
			} finally {
				mapStore.closeRecordStore();
			}
        } catch(Exception e) {     
        	e.printStackTrace();
        	throw new IOException(e.getMessage());
        }
		
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        DataInputStream inputDataStream = new DataInputStream(inputStream);
        // The leading count says how many key/value pairs follow, and each pair is decoded in the
        // order it was written.
        int size = inputDataStream.readInt();
        for(int i = 0; i < size; i++) {        	
        	Object key = read(map.getKeyType(), inputDataStream);
        	Object value = read(map.getValueType(), inputDataStream);
        	map.put(key, value);
        }
        inputDataStream.close();
		
		return map;
	}
	
	/**
	 * Mirrors write. An unknown type code yields null, which the map's put then rejects.
	 */
	private Object read(int type, DataInputStream in) throws IOException {
		Object obj = null;
		switch(type) {
			case SerializableMap.MAP_ELEMENT_TYPE_INTEGER: {
				obj = new Integer(in.readInt());
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_LONG: {
				obj = new Long(in.readLong());
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_STRING: {
				obj = in.readUTF();
				break;
			}
			case SerializableMap.MAP_ELEMENT_TYPE_BOOLEAN: {
				obj = new Boolean(in.readBoolean());
				break;
			}
		}
		return obj;
	}
		
		
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static final MapSerializer getSerializer() {
		if(_instance == null) {
			_instance = new MapSerializer();
		}
		return _instance;
	}
}
