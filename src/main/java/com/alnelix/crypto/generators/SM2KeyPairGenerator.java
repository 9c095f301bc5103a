/*
 * Generates SM2 key pairs with BouncyCastle's generator and rewraps each half in this package's
 * SM2 key classes. SM2Engine and SM2DigestSigner cast their parameters to SM2KeyParameters, so
 * they accept these keys. init() must run before generateKeyPair.
 */
package com.alnelix.crypto.generators;

import com.alnelix.crypto.engines.core.SM2CoreEngine;
import com.alnelix.crypto.params.SM2PrivateKeyParameters;
import com.alnelix.crypto.params.SM2PublicKeyParameters;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import java.security.SecureRandom;

/**
 * Generates SM2 key pairs on the sm2p256v1 curve.
 */
public class SM2KeyPairGenerator extends org.bouncycastle.crypto.generators.SM2KeyPairGenerator {

    public void init() {
        // Uses the shared sm2p256v1 domain and a fresh SecureRandom.
        init(new ECKeyGenerationParameters(SM2CoreEngine.Domain, new SecureRandom()));
    }

    @Override
    public AsymmetricCipherKeyPair generateKeyPair() {
        AsymmetricCipherKeyPair pair = super.generateKeyPair();
        // Only Q and D are carried over. The domain comes back from SM2CoreEngine when the keys
        // are turned into EC parameters again.
        return new AsymmetricCipherKeyPair(
                new SM2PublicKeyParameters(((ECPublicKeyParameters) pair.getPublic()).getQ()),
                new SM2PrivateKeyParameters(((ECPrivateKeyParameters) pair.getPrivate()).getD()));
    }
}
