/*
 * Holds an SM2 public point and turns it back into BouncyCastle's EC public key on the shared
 * curve when an engine or signer needs it.
 */
package com.alnelix.crypto.params;

import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class SM2PublicKeyParameters extends SM2KeyParameters {

    private final ECPoint q;

    public SM2PublicKeyParameters(ECPoint q) {
        super(false);
        this.q = q;
    }

    public ECPoint getQ() {
        return q;
    }

    @Override
    public ECKeyParameters toECKeyParameters() {
        // Builds a new EC parameter object on each call from q and the shared domain.
        return new ECPublicKeyParameters(q, getParameters());
    }
}
