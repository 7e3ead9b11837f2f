package com.sun.mep.client.api;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

/**
 * A processor of sync instructions received by an SMS message.  The api client
 * must provide an implementation for the callback handleSync to process the 
 * sync instruction received via SMS. 
 * 
 * @see com.sun.mep.client.api.SyncType
 * @see com.sun.mep.client.api.SMSInstructionType
 */
public abstract class SMSMessageHandler
{
   /**
    * Processes the payload of a SMS push message looking for a sync 
    * instruction and dispatches it to the matching callback.
    *
    * @param rawPayload The payload contained in the SMS message.
    * @param pin The password that the payload was encrypted with for this
    *            SMS instruction.  If this value is null, no decryption
    *            will be attempted.
    */
   public void processSMSMessagePayload(byte rawPayload[], String pin) throws SyncException
   {
      String clearText = null;

      // If a password was supplied, we need to decrypt the payload.
      if (pin != null) {
         // Decode the raw payload bytes as if they were valid Base64 to get
         //   the real payload.
         byte payload[] = Base64.decodeBase64(rawPayload);

         BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));

         byte keyDigest[] = SecurityManagerBase.computeMD5Digest(pin);
         byte key[] = new byte[24];
         System.arraycopy(keyDigest, 0, key, 0, keyDigest.length);

         clearText = new String(SecurityManagerBase.decrypt(cipher, payload, key));

         // Separate the hash appended to the payload from the message body.
         int delimIndex = clearText.indexOf(':');
         if (delimIndex >= 0) {
            String expectedHash = clearText.substring(delimIndex + 1, clearText.length());
            byte hash[] = SecurityManagerBase.computeMD5Digest(clearText.substring(0, delimIndex));

            if (!new String(Base64.encodeBase64(hash)).equals(expectedHash)) {
               throw new SyncException("Error processing SMS push instruction");
            }
         } else {
            // No hash value found at the end of the message.
            throw new SyncException("Error processing SMS push instruction");
         }
      } else {
         clearText = new String(rawPayload);
      }

      int instruction = Character.digit(clearText.charAt(0), 10);
      switch (instruction) {
         case SMSInstructionType.POISON_PILL_VALUE:
            handlePoisonPill();
            break;
         case SyncType.FAST_SYNC_VALUE:
            handleSync(SyncType.FAST_SYNC);
            break;
         case SyncType.SLOW_SYNC_VALUE:
            handleSync(SyncType.SLOW_SYNC);
            break;
         case SyncType.ONE_WAY_CLIENT_SYNC_VALUE:
            handleSync(SyncType.ONE_WAY_CLIENT_SYNC);
            break;
         case SyncType.BACKUP_SYNC_VALUE:
            handleSync(SyncType.BACKUP_SYNC);
            break;
         case SyncType.ONE_WAY_SERVER_SYNC_VALUE:
            handleSync(SyncType.ONE_WAY_SERVER_SYNC);
            break;
         case SyncType.RESTORE_SYNC_VALUE:
            handleSync(SyncType.RESTORE_SYNC);
            break;
         default:
            throw new SyncException("Error processing SMS payload: " + new String(rawPayload));
      }
   }

   /**
    * A callback executed when a sync instruction was received via SMS.  The
    * api client must provide an implementation to process the sync instruction
    * as desired.
    *
    * @param syncType The type of sync to be performed.
    *
    * @see com.sun.mep.client.api.SyncManager#doSync(com.sun.mep.client.api.SyncType)
    */
   public abstract void handleSync(SyncType syncType);
     
   /**
    * A Poison Pill sync instruction was received via SMS.  The api client
    * must provide an implementation to process the poison pill as desired.
    *
    * @see com.sun.mep.client.api.SyncManager#handlePoisonPill()
    */
   public abstract void handlePoisonPill();  
}
