/*
 * Supplies a security manager using padded Triple DES in CBC mode.
 */
package com.sun.mep.client.api;

import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

public class DefaultSecurityManager extends SecurityManagerBase
{
   /**
    * Constructor.
    */
   public DefaultSecurityManager(String creds)
   {
      super(creds);
      // Set after super(creds) so it replaces any cipher the base constructor assigned.
      cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
   }
}
