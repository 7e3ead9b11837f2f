/*
 * Gives the device a persistent numeric ID: the constructor opens, creating if needed, the RMS
 * record store named DEVICEID, reads its first record if one exists, and otherwise generates a
 * 15-digit random ID and stores it. The store is closed whenever it was opened; if a record store
 * error occurs the ID stays null.
 */
package com.syretra.ds.device;

import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DeviceID {

	private String deviceID;
	
	private static final String DEVID="DEVICEID";
	
	public DeviceID() {
		retrieveDeviceID();
		
	}
	
	private void retrieveDeviceID() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(DeviceID.DEVID, true);
			if(rs.getNumRecords() != 0) {
				// RMS record IDs start at 1, so this reads back the first stored ID.
				this.deviceID = new String(rs.getRecord(1));
			}
			else {
				this.deviceID  = DeviceID.generateDeviceID(15);
				rs.addRecord(this.deviceID.getBytes(),0, this.deviceID.getBytes().length);

			}
			
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		finally {
			if(rs != null) {
				try { 
					rs.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public String getDeviceID() {
		return this.deviceID;
	}
	/**
	 * Generates a random device ID made of decimal digits
	 * @param length  number of digits
	 * @return the device ID
	 */
	public static String generateDeviceID (final int length) {
		final char[] digits = new char[length];
		int c  = 'A';
		
		final Random random = new Random();
		
		for (int i=0; i < length; i++)
		{
			// Example: nextFloat 0.73 times 10 truncates to 7, plus 48, the code of '0', gives
			// '7'; results range from '0' to '9'.
			c =48+(int)(random.nextFloat() * 10);
			digits[i] = (char)c;
		}
		
		return new String(digits);
	}}
