/*
 * Round-trips keys made by BocAsymmetricCrypt for RSA and SM2. Each pair is exported to byte
 * arrays, and the sign, verify, encrypt and decrypt calls take those bytes, not the pair. Every
 * operation takes two calls: an Init call that fixes the algorithm id and key, then the data call
 * on the context it returns. The KeyUtils conversions must reproduce the exported public key
 * exactly.
 */
package com.alnelix.crypto.api.Asymmetric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alnelix.crypto.util.KeyUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BocAsymmetricCryptTest {

    private final BocAsymmetricCrypt crypt = new BocAsymmetricCrypt();
    private final byte[] data = "transfer 100.00 CNY".getBytes(StandardCharsets.UTF_8);

    @Test
    public void rsaKeysExportSignVerifyAndEncrypt() throws Exception {
        AsymmetricKeyPair pair = crypt.BOC_GenKeyPair(BocAsymmetricCrypt.KEY_RSA, 2048);
        byte[] pub = crypt.BOC_GetPublicKey(pair);
        byte[] pri = crypt.BOC_GetPrivateKey(pair);
        // The exported sizes are pinned, so a change to the export layout fails here; the bit
        // length is read back from the public bytes alone.
        assertEquals(264, pub.length);
        assertEquals(1160, pri.length);
        assertEquals(2048, KeyUtils.getBitLength(pub));

        byte[] sig = crypt.BOC_SignData(crypt.BOC_SignInit(BocAsymmetricCrypt.SIG_RSA_SHA256, pri), data);
        // Verify returns 0 on success; flipping the lowest bit of one signature byte makes it
        // return -1.
        assertEquals(0, crypt.BOC_VerifySign(crypt.BOC_VerifyInit(BocAsymmetricCrypt.SIG_RSA_SHA256, pub), pub, data, sig));
        sig[10] ^= 1;
        assertEquals(-1, crypt.BOC_VerifySign(crypt.BOC_VerifyInit(BocAsymmetricCrypt.SIG_RSA_SHA256, pub), pub, data, sig));

        // Both RSA padding ids must decrypt back to the same plaintext with the exported private
        // key.
        for (int id : new int[]{BocAsymmetricCrypt.ID_RSA_PKCS1, BocAsymmetricCrypt.ID_RSA_OAEP}) {
            byte[] enc = crypt.BOC_EncryptData(crypt.BOC_EncryptInit(id, pub), data);
            assertArrayEquals(data, crypt.BOC_DecryptData(crypt.BOC_DecryptInit(id, pri), enc));
        }
    }

    @Test
    public void sm2KeysExportSignVerifyAndEncrypt() throws Exception {
        AsymmetricKeyPair pair = crypt.BOC_GenKeyPair(BocAsymmetricCrypt.KEY_SM2, 256);
        byte[] pub = crypt.BOC_GetPublicKey(pair);
        byte[] pri = crypt.BOC_GetPrivateKey(pair);
        assertEquals(132, pub.length);
        assertEquals(196, pri.length);

        byte[] sig = crypt.BOC_SignData(crypt.BOC_SignInit(BocAsymmetricCrypt.SIG_SM2_SM3, pri), data);
        assertEquals(0, crypt.BOC_VerifySign(crypt.BOC_VerifyInit(BocAsymmetricCrypt.SIG_SM2_SM3, pub), pub, data, sig));
        byte[] other = "transfer 900.00 CNY".getBytes(StandardCharsets.UTF_8);
        // Here the signature is left intact and checked against a different message instead.
        assertEquals(-1, crypt.BOC_VerifySign(crypt.BOC_VerifyInit(BocAsymmetricCrypt.SIG_SM2_SM3, pub), pub, other, sig));

        byte[] enc = crypt.BOC_EncryptData(crypt.BOC_EncryptInit(BocAsymmetricCrypt.ID_SM2_NoPad, pub), data);
        assertNotNull(enc);
        assertArrayEquals(data, crypt.BOC_DecryptData(crypt.BOC_DecryptInit(BocAsymmetricCrypt.ID_SM2_NoPad, pri), enc));
    }

    @Test
    public void rsaPublicKeyConvertsToX509AndPkcs1AndBack() throws Exception {
        byte[] pub = crypt.BOC_GetPublicKey(crypt.BOC_GenKeyPair(BocAsymmetricCrypt.KEY_RSA, 1024));
        // X.509 and the HSM DER form each convert back to the identical exported bytes.
        assertArrayEquals(pub, KeyUtils.getBocPublicKey(KeyUtils.toX509(pub)));
        assertArrayEquals(pub, KeyUtils.translateFromHSMDerofPK(KeyUtils.translateToHSMDerofPK(pub)));
    }
}
