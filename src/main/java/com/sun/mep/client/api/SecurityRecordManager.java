/*
 * Keeps the PIN state (an attempt count, an encrypted secret and its hash) in static fields
 * mirrored to record 1 of a MIDP record store named per context. init must run first to set the
 * store name and load the fields. Every setter then rewrites the whole record through serialize,
 * while getters read only the in-memory fields.
 */
package com.sun.mep.client.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SecurityRecordManager {
	
	/**
	 * One zero byte marking a secret or hash not yet stored; isPinSet compares against it by
	 * content.
	 */
	public static byte[] UNSET = new byte[] {0};
	
	private static int validationAttempts;
	private static byte[] encryptedSecret = UNSET;
	private static byte[] secretHash = UNSET;
	private static final String recordStoreNamespace = "com.sun.mep.rms";
	/**
	 * Set by init; serialize and deserialize open the store by this name, so they rely on init
	 * having run.
	 */
	private static String recordStoreName;
	
	static void init(String contextName) {
		RecordStore rms = null;
		try {
			recordStoreName = recordStoreNamespace + "." + contextName;
			
			rms = RecordStore.openRecordStore(recordStoreName, true, RecordStore.AUTHMODE_ANY, true);
			
			// Only record 1 is ever written or read, so any existing record means saved state.
			if (rms.getNumRecords() >= 1) {
				deserialize();
			} else {
				// a new store starts with no secret and no attempts, whatever another context held
				validationAttempts = 0;
				encryptedSecret = UNSET;
				secretHash = UNSET;
				serialize();
			}
		} catch (RecordStoreException ex) {
			// If the store cannot be opened or read, the static values are written out as they
			// stand.
			serialize();
		} finally {
			close(rms);
		}
	}
	
	
	static int getValidationAttempts() {
		return validationAttempts;
	}
	
	
	static void setValidationAttempts(int attempts) {
		validationAttempts = attempts;
		serialize();
	}
	
	
	static byte[] getEncryptedSecret() {
		return encryptedSecret;
	}
	
	
	static void setEncryptedSecret(byte[] secret) {
		encryptedSecret = secret;
		serialize();
	}
	
	
	static byte[] getSecretHash() {
		return secretHash;
	}
	
	
	static void setSecretHash(byte[] hash) {
		secretHash = hash;
		serialize();
	}
	
	
	private static void serialize() {
		
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		RecordStore rms = null;
		
		try {
			dout.writeInt(validationAttempts);
			dout.writeInt(encryptedSecret.length);
			dout.writeInt(secretHash.length);
			dout.write(encryptedSecret, 0, encryptedSecret.length);
			dout.write(secretHash, 0, secretHash.length);
			byte[] data = bout.toByteArray();
			
			rms = RecordStore.openRecordStore(recordStoreName, true,
			RecordStore.AUTHMODE_ANY, true);
			// In a new store addRecord assigns ID 1, the ID that setRecord and deserialize use
			// afterwards.
			if (rms.getNumRecords() == 0) {
				rms.addRecord(data, 0, data.length);
			} else {
				rms.setRecord(1, data, 0, data.length);
			}
		} catch (RecordStoreException ex) {
			// Storage and stream failures become unchecked exceptions, so init and the setters
			// declare none.
			throw new RuntimeException(ex.toString());
		} catch (java.io.IOException ex) {
			throw new RuntimeException(ex.toString());
		} finally {
			close(rms);
			try {
				dout.close();
			} catch (java.io.IOException ex) {
				// do nothing
			}
		}
	}
	
	
	// Note: data of form [validationAttempts (int), encryptedSecretLen (int), secretHashLen (int),
	//					   encryptedSecret (data), secretHash (data)]
	private static void deserialize() {
		ByteArrayInputStream bin = null;
		RecordStore rms = null;
		
		try {
			rms = RecordStore.openRecordStore(recordStoreName, true,
			RecordStore.AUTHMODE_ANY, true);
			bin = new ByteArrayInputStream(rms.getRecord(1));
			DataInputStream din = new DataInputStream(bin);
			
			
			validationAttempts = din.readInt();
			int encryptedSecretLen = din.readInt();
			int secretHashLen = din.readInt();
			
			// Arrays are sized from the lengths stored in the record, for example 16 for an MD5
			// hash.
			encryptedSecret = new byte[encryptedSecretLen];
			din.read(encryptedSecret);
			secretHash = new byte[secretHashLen];
			din.read(secretHash);
			
			din.close();
		} catch (java.io.IOException ex) {
			throw new RuntimeException(ex.toString());
		} catch (RecordStoreException ex) {
			throw new RuntimeException(ex.toString());
		} finally {
			close(rms);
			try {
				if (bin != null) {
					bin.close();
				}
			} catch (java.io.IOException ex) {
				// do nothing
			}
		}
	}
	
	
	private static void close(RecordStore rms) {
		// Close failures are ignored so they never replace the outcome of the work in a finally
		// block.
		try {
			if (rms != null) {
				rms.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			// do nothing
		}
	}
	
	
}
