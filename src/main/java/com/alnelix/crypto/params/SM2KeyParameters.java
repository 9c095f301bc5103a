package com.alnelix.crypto.params;

import com.alnelix.crypto.engines.core.SM2CoreEngine;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;

/**
 * An SM2 key on the sm2p256v1 curve.
 */
public abstract class SM2KeyParameters extends AsymmetricKeyParameter {

    protected SM2KeyParameters(boolean isPrivate) {
        super(isPrivate);
    }

    public ECDomainParameters getParameters() {
        return SM2CoreEngine.Domain;
    }

    /** The same key as BouncyCastle's EC parameters, for its SM2 engine and signer. */
    public abstract ECKeyParameters toECKeyParameters();
}
