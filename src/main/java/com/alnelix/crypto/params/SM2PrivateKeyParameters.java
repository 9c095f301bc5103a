/*
 * Holds an SM2 private scalar and turns it back into BouncyCastle's EC private key on the shared
 * curve when an engine or signer needs it.
 */
package com.alnelix.crypto.params;

import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

import java.math.BigInteger;

public class SM2PrivateKeyParameters extends SM2KeyParameters {

    private final BigInteger d;

    public SM2PrivateKeyParameters(BigInteger d) {
        super(true);
        this.d = d;
    }

    public BigInteger getD() {
        return d;
    }

    @Override
    public ECKeyParameters toECKeyParameters() {
        // Builds a new EC parameter object on each call; d and the shared domain are all it uses.
        return new ECPrivateKeyParameters(d, getParameters());
    }
}
