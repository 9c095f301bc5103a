package com.welmenix.igtb.base.util.smutil.sm2;

import com.welmenix.igtb.base.util.smutil.sm3.SM3Digest;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2 encryption in steps: C2 = M xor KDF(x2 || y2), C3 = SM3(x2 || M || y2), where (x2, y2) is
 * k times the receiver's public key (encryption) or d times C1 (decryption).
 */
public class SM2Cipher {

    private byte[] x2;
    private byte[] y2;
    private int counter = 1;
    private final byte[] key = new byte[32];
    private int keyOff = key.length;
    private final SM3Digest c3 = new SM3Digest();

    /** Starts an encryption to userKey and returns C1 = kG. */
    public ECPoint init_enc(SM2 sm2, ECPoint userKey) {
        AsymmetricCipherKeyPair keypair = sm2.ecc_key_pair_generator.generateKeyPair();
        BigInteger k = ((ECPrivateKeyParameters) keypair.getPrivate()).getD();
        reset(userKey.multiply(k));
        return ((ECPublicKeyParameters) keypair.getPublic()).getQ();
    }

    public void init_dec(BigInteger userD, ECPoint c1) {
        reset(c1.multiply(userD));
    }

    /** Encrypts data in place. */
    public void encrypt(byte[] data) {
        c3.update(data, 0, data.length);
        xorKey(data);
    }

    /** Decrypts data in place. */
    public void decrypt(byte[] data) {
        xorKey(data);
        c3.update(data, 0, data.length);
    }

    /** Writes C3 (32 bytes) to out. */
    public void doFinal(byte[] out) {
        c3.update(y2, 0, y2.length);
        c3.doFinal(out, 0);
    }

    private void reset(ECPoint p) {
        p = p.normalize();
        x2 = SM2.bigInteger2Bytes(p.getAffineXCoord().toBigInteger());
        y2 = SM2.bigInteger2Bytes(p.getAffineYCoord().toBigInteger());
        c3.update(x2, 0, x2.length);
    }

    private void xorKey(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (keyOff == key.length) {
                nextKey();
            }
            data[i] ^= key[keyOff++];
        }
    }

    private void nextKey() {
        SM3Digest kdf = new SM3Digest();
        kdf.update(x2, 0, x2.length);
        kdf.update(y2, 0, y2.length);
        kdf.update((byte) (counter >> 24));
        kdf.update((byte) (counter >> 16));
        kdf.update((byte) (counter >> 8));
        kdf.update((byte) counter);
        kdf.doFinal(key, 0);
        counter++;
        keyOff = 0;
    }
}
