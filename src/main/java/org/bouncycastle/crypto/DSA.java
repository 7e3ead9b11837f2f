package org.bouncycastle.crypto;

import com.sun.java.math.BigInteger;

/**
 * interface for classes implemeting the DSA signature algorithm.
 */
public interface DSA
{
   /**
    * initialise the signer for signature generation or signature 
    * verification.
    * 
    * @param forSigning true if we are generating a signature, false
    * otherwise.
    * @param param parameters for signature generation/verification. If
    * the parameters are for generation they should be a ParametersWithRandom,
    * a DSAParamters, or a DSAPrivateKeyParameters object. If the parameters
    * are for verification they should be a DSAPublicKeyParameters object.
    */
    public void init(boolean forSigning, CipherParameters params);
    
    /**
     * sign the passed in message.
     * 
     * @param message the message to be signed.
     * @return two big integers representing the r and s values respectively.
     */
    public BigInteger[] generateSignature(byte[] message);
    
    /**
     * verify the message message against the signature values r and s.
     * 
     * @param message the message that was supposed to have been signed.
     * @param r the r signature value.
     * @param s the s signature value.
     */
     
    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s);
}
