package org.bouncycastle.crypto.paddings;

import com.sun.java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

/** 
 * Block cipher padders are expected to conform to this interface
 */
public interface BlockCipherPadding
{
    /**
     * Prepares the padder before use. The random source serves padders that fill pad bytes with
     * random data and is unused otherwise.
     */
    public void init(SecureRandom random)
        throws IllegalArgumentException;
        
    /**
     * return the name of the algorithm the cipher impelements.
     */
    public String getPaddingName();
    
    /**
     * add the pad bytes to the passed in block, returning the
     * number of bytes added.
     */
    public int addPadding(
        byte[]  in,
        int     inOff);
    
    /**
     * return the number of pad bytes present in the block.
     */
    public int padCount(byte[] in) throws InvalidCipherTextException;
}
