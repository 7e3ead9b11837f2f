package org.bouncycastle.crypto;

import com.sun.java.math.BigInteger;

/**
 * a basic agreement interface.
 */
public interface BasicAgreement
{
    /**
     * initialise the agreement engine.
     */
    public void init(CipherParameters key);

    /**
     * given a public key from a given party calculate the next
     * message in the agreement sequence. 
     */
    public BigInteger calculateAgreement(CipherParameters pubKey);
}
