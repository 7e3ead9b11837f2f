package org.bouncycastle.math.ec;

import com.sun.java.math.BigInteger;

interface ECMultiplier
{
    /**
     * Implementations return the curve point p multiplied by the scalar k.
     */
    public ECPoint multiply(ECPoint p, BigInteger k, PreCompInfo preCompInfo);
}
