/*
 * Supplies a security manager that encrypts with padded AES in CBC mode; credential handling and
 * the remaining cipher work come from the base class.
 */
package com.sun.mep.client.api;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

public class AESSecurityManager extends SecurityManagerBase
{
   /**
    * Constructor.
    */
   public AESSecurityManager(String creds)
   {
      super(creds);

      // Override the cipher type from super with AES.
      cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
   }
}
