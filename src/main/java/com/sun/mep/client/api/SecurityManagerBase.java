/*
 * Protects a user secret with a PIN. The secret is encrypted under a key and stored with its MD5
 * hash; a PIN is later checked by deriving a key from it, decrypting the stored secret and
 * comparing the hash of the result with the stored hash. Storage goes through
 * SecurityRecordManager, which the constructor initializes for a context name. encrypt, decrypt
 * and storeCredentials use one static key set through setKey, while validatePin derives its own
 * key from the PIN. A persisted attempt counter limits how many validations may run.
 */
package com.sun.mep.client.api;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

/** <p>
 *  Encryption and PIN authentication logic for the client API.
 * </p>
 *
 * <p>
 *  The encrypted secret, its hash and the validation attempt count
 *  are persisted through {@link SecurityRecordManager}.
 * </p>
 *
 */

public abstract class SecurityManagerBase extends SecurityManager {
	
	/**
	 * Block cipher behind the instance encrypt and decrypt calls; it is re-initialized with the
	 * key and direction on each call, so one object serves both ways.
	 */
	BufferedBlockCipher cipher;
	/**
	 * Static, so a key set through one instance is the key every instance encrypts and decrypts
	 * with.
	 */
	private static byte[] encryptionKey;
	/**
	 * -1 means the count has not been loaded yet; getValidationAttempts replaces it with the
	 * stored count on first use.
	 */
	private int validationAttempts = -1;

	SecurityManagerBase(String contextName) {
		// Opens or creates the record store for this context and loads its state into
		// SecurityRecordManager's static fields, which the other methods then read.
		SecurityRecordManager.init(contextName);
	}
	
	public static final byte[] computeMD5Digest(String data) {
		// Uses the platform default charset, so the same string hashes alike only where that
		// charset is the same.
		return computeMD5Digest(data.getBytes());
	}
	
	
	public static final byte[] computeMD5Digest(byte[] dataBytes) {
		Digest digest = new MD5Digest();
		digest.update(dataBytes, 0, dataBytes.length);
		byte[]result = new byte[digest.getDigestSize()];
		digest.doFinal(result, 0);
		return result;
	}
	
	
	public final byte[] computeKey(String pin) {
		// form the cipher key from the MD5 digest of the pin, zero-padded to 24 bytes
		byte[] keyDigest = computeMD5Digest(pin);
		// The first 16 bytes are the MD5 digest of the PIN and bytes 16 to 23 stay zero, whatever
		// the PIN.
		byte[] key = new byte[24];
		System.arraycopy(keyDigest, 0, key, 0, keyDigest.length);
		return key;
	}
	
	
	
	public void setKey(byte[] key) {
		encryptionKey = key;
	}
	
	
	public final byte[] getKey() {
		return encryptionKey;
	}
	
	
	
	public final byte[] encrypt(byte[] plainText) {
		return encrypt(plainText, encryptionKey);
	}
	
	
	private static final byte[]  encrypt(BufferedBlockCipher cipher, byte[] plainText, byte[] key) {
		if(Logger.isInitialized()) {
			Logger.getInstance().log("    encrypt[       cipher alg >>>" +
			cipher.getUnderlyingCipher().getAlgorithmName());
			Logger.getInstance().log("    encrypt[      record size >>>" +
			plainText.length + "<<< bytes]");
		}
		// Puts the shared cipher into encryption mode with this key, which also resets any state
		// left by an earlier call.
		cipher.init(true, new KeyParameter(key));
		byte[]cipherText = new byte[cipher.getOutputSize(plainText.length)];
		int oLen = cipher.processBytes(plainText, 0, plainText.length, cipherText, 0);
		try {
			// Writes the final padded block after the oLen bytes already produced; if it throws,
			// the buffer is still returned with whatever was written.
			cipher.doFinal(cipherText, oLen);
		} catch (CryptoException ce) {
			if(Logger.isInitialized()) {
				Logger.getInstance().log("DefaultSecurityManager.encrypt" , ce);
			}
		}
		
		if(Logger.isInitialized()) {
			Logger.getInstance().log("    encrypt[  ciphertext size >>>" +
			cipherText.length + "<<< bytes]");
		}
		
		return cipherText;
	}
	
	
	private final byte[] encrypt(byte[] plainText, byte[] key) {
		return encrypt(cipher, plainText, key);
	}
	
	
	
	public final byte[] decrypt(byte[] cipherText) {
		return decrypt(cipherText, encryptionKey);
	}
	
	
	
	static final byte[] decrypt(BufferedBlockCipher cipher, byte[] cipherText, byte[] key) {
		if(Logger.isInitialized()) {
			Logger.getInstance().log("    decrypt[       cipher alg >>>" +
			cipher.getUnderlyingCipher().getAlgorithmName());
			Logger.getInstance().log("    decrypt[      record size >>>" +
			cipherText.length + "<<< bytes]");
		}
		cipher.init(false, new KeyParameter(key));
		// Sized for the worst case; doFinal strips the padding, so only the first oLen bytes are
		// copied out.
		byte[]clearText = new byte[cipher.getOutputSize(cipherText.length)];
		// Stays empty when doFinal throws, for example when a wrong key leaves invalid padding, so
		// callers get a zero-length array instead of an exception.
		byte[] result = new byte[0];
		int oLen = cipher.processBytes(cipherText, 0, cipherText.length, clearText, 0);
		try {
			oLen += cipher.doFinal(clearText, oLen);
			result = new byte[oLen];
			System.arraycopy(clearText, 0, result, 0, oLen);
		} catch (CryptoException ce) {
			// do nothing
		}
		
		return result;
	}
	
	
	private final byte[] decrypt(byte[] cipherText, byte[] key) {
		return decrypt(cipher, cipherText, key);
	}
	
	
	public final void storeCredentials(String secret) {
		byte[] hash = computeMD5Digest(secret);
		// Encrypts with the shared key from setKey, while the hash is taken over the plain secret
		// so validatePin can check a decryption against it.
		byte[] cipherText = encrypt(secret.getBytes());
		try {
			if(Logger.isInitialized()) {
				Logger.getInstance().log("set cipher: " + new String(Base64.encode(cipherText)));
				Logger.getInstance().log("  set hash: " + new String(Base64.encode(hash)));
			}
			// Each setter rewrites the whole record; a failure is only logged, so the caller
			// cannot tell whether the secret and hash were stored.
			SecurityRecordManager.setEncryptedSecret(cipherText);
			SecurityRecordManager.setSecretHash(hash);
		} catch (Exception ex) {
			if(Logger.isInitialized()) {
				Logger.getInstance().log("DefaultSecurityManager.storeCredentials" , ex);
			}
		}
	}
	
	
	public final boolean validatePin(String pin) throws SecurityException {
		
		// The attempt is counted and persisted before the PIN is checked, so a wrong PIN or a
		// later exception still counts.
		validationAttempts = getValidationAttempts() + 1;
		SecurityRecordManager.setValidationAttempts(validationAttempts);
		
		if(Logger.isInitialized()) {
			Logger.getInstance().log("validatePin[           attempt # " +
			validationAttempts + " ]");
		}
		
		int maxValidationAttempts = getMaxValidationAttempts();
		// Zero means no limit; with a limit of 3, attempts 1 to 3 are checked and the fourth and
		// later calls throw without checking the PIN.
		if (maxValidationAttempts != 0 && validationAttempts > maxValidationAttempts) {
			if(Logger.isInitialized()){
				Logger.getInstance().log("validatePin[ validation " +
				"attempts exceeded ]");
			}
			
			throw new SecurityException();
		}
		
		
		try {
			byte[]cipherText = SecurityRecordManager.getEncryptedSecret();
			byte[]targetHash = SecurityRecordManager.getSecretHash();
			byte[]key = computeKey(pin);
			// With a wrong PIN, decrypt returns either an empty array or bytes other than the
			// secret, and validity rests only on whether their MD5 equals the stored hash.
			byte[]secret = decrypt(cipherText, key);
			byte[]hash = computeMD5Digest(secret);
			if(Logger.isInitialized()) {
				Logger.getInstance().log("validatePin[    stored cipher >>>" +
				new String(Base64.encode(cipherText)) + "<<< ]");
				Logger.getInstance().log("validatePin[      stored hash >>>" +
				new String(Base64.encode(targetHash)) + "<<< ]");
				Logger.getInstance().log("validatePin[    computed hash >>>" +
				new String(Base64.encode(hash)) + "<<< ]");
			}
			boolean valid = equals(targetHash, hash);
			if(valid) {
				if(Logger.isInitialized()) {
					Logger.getInstance().log("validatePin[ PIN VALID ]");
				}
				
				// successful validation
				validationAttempts = 0;
				// Only a match resets the persisted count; a mismatch leaves it incremented.
				SecurityRecordManager.setValidationAttempts(validationAttempts);
			} else {
				if(Logger.isInitialized()) {
					Logger.getInstance().log("validatePin[ PIN INVALID ]");
				}
			}
			
			return valid;
		} catch (Exception ex) {
			if(Logger.isInitialized()){
				Logger.getInstance().log("DefaultSecurityManager.validatePin" , ex);
			}
			
			// Any exception while reading or checking the record surfaces as a SecurityException
			// carrying the original message.
			throw new SecurityException(ex.toString());
		}
	}
	
	
	public final boolean isPinSet() {
		byte[]cipherText = SecurityRecordManager.getEncryptedSecret();
		// UNSET is the one-byte placeholder the record manager holds until a secret is stored, so
		// a match by content means no PIN has been set.
		if (equals(cipherText, SecurityRecordManager.UNSET)) {
			return false;
		} else {
			return true;
		}
	}
	
	
	public final int getValidationAttempts() {
		// Loads once; after that validatePin keeps this field and the stored count in step.
		if (validationAttempts == -1) {
			validationAttempts = SecurityRecordManager.getValidationAttempts();
		}
		return validationAttempts;
	}
	
	
	private static final boolean equals(byte[] first, byte[] second) {
		// The same reference, including both null, is equal; otherwise one null or a length
		// difference is unequal, and equal lengths are compared byte by byte.
		if (first == second) {
			return true;
		}
		if (first == null || second == null) {
			return false;
		}
		int length = first.length;
		if (second.length != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (first[i] != second[i]) {
				return false;
			}
		}
		return true;
	}
	
	
}
