package com.alnelix.crypto.engines.core;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECCurve;

/**
 * The SM2 curve (sm2p256v1) that the SM2 keys, engine and signer work on.
 */
public class SM2CoreEngine {

    private static final X9ECParameters SM2P256V1 = GMNamedCurves.getByName("sm2p256v1");

    public static final ECCurve Curve = SM2P256V1.getCurve();

    public static final ECDomainParameters Domain = new ECDomainParameters(SM2P256V1);
}
