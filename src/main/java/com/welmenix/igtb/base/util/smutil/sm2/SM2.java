/*
 * Signs and verifies on the single curve that SM2CoreEngine supplies. The constructor seeds a
 * shared key-pair generator whose random pairs give the nonce k for each signature. sm2GetZ builds
 * the identity hash, sm2Sign turns a digest into a DER pair, and sm2Verify checks plain r and s
 * against a public point. Both methods take a digest that the caller has already computed.
 */
package com.welmenix.igtb.base.util.smutil.sm2;

import com.alnelix.crypto.engines.core.SM2CoreEngine;
import com.welmenix.igtb.base.util.smutil.sm3.SM3Digest;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 (GM/T 0003) on the sm2p256v1 curve: key generation, the user hash Z, signing and
 * verifying a digest.
 */
public class SM2 {

    /**
     * These fields are public because SM2Cipher reuses the generator for its ephemeral k.
     */
    public final ECCurve ecc_curve = SM2CoreEngine.Curve;
    public final ECPoint ecc_point_g = SM2CoreEngine.Domain.getG();
    public final ECKeyPairGenerator ecc_key_pair_generator = new ECKeyPairGenerator();

    public SM2() {
        ecc_key_pair_generator.init(new ECKeyGenerationParameters(SM2CoreEngine.Domain, new SecureRandom()));
    }

    /** The 32-byte big-endian form of a coordinate or scalar. */
    public static byte[] bigInteger2Bytes(BigInteger n) {
        // Pads with leading zeros to exactly 32 bytes, so 1 becomes 31 zero bytes and then 0x01. A
        // value that needs more than 32 bytes makes BigIntegers throw.
        return BigIntegers.asUnsignedByteArray(32, n);
    }

    /** Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA). */
    public byte[] sm2GetZ(byte[] userId, ECPoint userKey) {
        SM3Digest sm3 = new SM3Digest();
        // ENTL is the id length in bits, sent as two bytes with the high byte first. A 16-byte id
        // gives 128, hashed as 0x00 and then 0x80. Only the low 16 bits are kept, so ids of 8192
        // bytes or more wrap.
        int entl = userId.length * 8;
        sm3.update((byte) (entl >> 8));
        sm3.update((byte) entl);
        sm3.update(userId, 0, userId.length);
        ECPoint g = ecc_point_g.normalize();
        ECPoint p = userKey.normalize();
        BigInteger[] values = {ecc_curve.getA().toBigInteger(), ecc_curve.getB().toBigInteger(),
                g.getAffineXCoord().toBigInteger(), g.getAffineYCoord().toBigInteger(),
                p.getAffineXCoord().toBigInteger(), p.getAffineYCoord().toBigInteger()};
        for (BigInteger value : values) {
            byte[] b = bigInteger2Bytes(value);
            sm3.update(b, 0, b.length);
        }
        byte[] z = new byte[sm3.getDigestSize()];
        sm3.doFinal(z, 0);
        return z;
    }

    /** Signs the digest md with the private key d; the signature is DER SEQUENCE { r, s }. */
    public byte[] sm2Sign(byte[] md, BigInteger userD) throws IOException {
        BigInteger n = SM2CoreEngine.Domain.getN();
        BigInteger e = new BigInteger(1, md);
        BigInteger k;
        BigInteger r;
        BigInteger s;
        do {
            // Each try draws a fresh random k together with kG, so a retry never reuses k.
            AsymmetricCipherKeyPair keypair = ecc_key_pair_generator.generateKeyPair();
            k = ((ECPrivateKeyParameters) keypair.getPrivate()).getD();
            ECPoint kp = ((ECPublicKeyParameters) keypair.getPublic()).getQ().normalize();
            r = e.add(kp.getAffineXCoord().toBigInteger()).mod(n);
            // s = (1 + d)^-1 * (k - r*d) mod n. modInverse throws ArithmeticException when d + 1
            // is a multiple of n.
            s = userD.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(userD))).mod(n);
        } while (r.signum() == 0 || r.add(k).equals(n) || s.signum() == 0);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));
        return new DERSequence(v).getEncoded();
    }

    public boolean sm2Verify(byte[] md, ECPoint userKey, BigInteger r, BigInteger s) {
        BigInteger n = SM2CoreEngine.Domain.getN();
        // Unlike sm2Sign's DER output, r and s arrive as integers, so a caller must decode the
        // sequence first. Values outside 1..n-1 fail at once.
        if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = ecc_point_g.multiply(s).add(userKey.multiply(t)).normalize();
        return r.equals(new BigInteger(1, md).add(p.getAffineXCoord().toBigInteger()).mod(n));
    }
}
