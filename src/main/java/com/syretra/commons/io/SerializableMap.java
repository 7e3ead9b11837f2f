/*
 * A Hashtable limited to one key type and one value type, chosen by the integer codes below, and
 * tagged with a name. put checks each key and value against its code before storing it.
 * MapSerializer uses the name to pick the record store and the codes to pick the encoding of each
 * element.
 */
package com.syretra.commons.io;

import java.util.Hashtable;

public class SerializableMap extends Hashtable {
	/**
	 * Type codes shared with MapSerializer, which picks its read and write encoding by them.
	 */
	public static final int MAP_ELEMENT_TYPE_INTEGER = 0;
	public static final int MAP_ELEMENT_TYPE_LONG = 1;
	public static final int MAP_ELEMENT_TYPE_STRING = 2;
	public static final int MAP_ELEMENT_TYPE_BOOLEAN = 3;
	
	private String mapName = null;
	private int keyType;
	private int valueType = MAP_ELEMENT_TYPE_STRING;
	
	public SerializableMap(String name, int keyElmType, int valueElmType) {
		super();
		mapName = name;
		keyType = keyElmType; 
		valueType = valueElmType;
	}	
	
	
	/**
	 * Stores the pair only if both the key and the value match the configured types; otherwise it
	 * prints a message and stores nothing. It returns the key on success and null on rejection, so
	 * a null result does not mean there was no earlier value.
	 */
	public synchronized Object put(Object key, Object value) {		
		if(validateKeyType(key) == false) {
			System.out.println("The given key is not valid. Please check the configured key type (" + this.keyType + ")");
			return null;
		}
		
		if(validateValueType(value) == false) {
			System.out.println("The given value is not valid. Please check the configured value type (" + this.valueType + ")");
			return null;
		}
		
		super.put(key, value);
		return key;
	}
	
	
	private boolean validateKeyType(Object key) {
		return validateType(key, keyType);
	}
	
	private boolean validateValueType(Object value) {
		return validateType(value, valueType);
	}
	
	
	/**
	 * A null object, a mismatched class or an unknown code all give false.
	 */
	private boolean validateType(Object obj, int type) {		
		switch(type) {
			case MAP_ELEMENT_TYPE_INTEGER: {
				if(obj instanceof Integer) {
					return true;
				}			
				break;
			}
			case MAP_ELEMENT_TYPE_LONG: {
				if(obj instanceof Long) {
					return true;		
				}
				break;
			}
			case MAP_ELEMENT_TYPE_STRING: {
				if(obj instanceof String) {
					return true;				
				}
				break;
			}
			case MAP_ELEMENT_TYPE_BOOLEAN: {
				if(obj instanceof Boolean) {
					return true;				
				}
				break;
			}
		}
		return false;
	}
	
	
	public int getKeyType() {
		return this.keyType;
	}
	
	public int getValueType() {
		return this.valueType;
	}

	
	public String getMapName() {
		return this.mapName;
	}
}
