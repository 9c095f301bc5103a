/*
 * Tests the app's SM2 and SM3 helpers: SM2 key generation, signing and verifying with a user ID,
 * and an encrypt-then-decrypt round trip; SM3 hashing through both entry points; and the keyed SM3
 * form, checked against the HMAC construction built by hand. Bouncy Castle ASN.1 classes rebuild
 * the ciphertext in DER, the form the decrypt path reads. The Robolectric runner provides
 * android.util.Base64 for decoding the keys.
 */
package com.welmenix.igtb.base.util.smutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.welmenix.igtb.base.util.HexUtils;
import com.welmenix.igtb.base.util.smutil.sm2.SM2;
import com.welmenix.igtb.base.util.smutil.sm2.SM2Impl;
import com.welmenix.igtb.base.util.smutil.sm2.SM2Utils;
import com.welmenix.igtb.base.util.smutil.sm3.SM3Util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class SmUtilTest {

    /**
     * The same 16-byte ID is used to sign and to verify; verifying with a different ID must fail.
     */
    private final byte[] userId = "1234567812345678".getBytes(StandardCharsets.UTF_8);
    private final byte[] data = "login:10086".getBytes(StandardCharsets.UTF_8);

    @Test
    public void sm2KeysSignVerifyAndEncrypt() throws Exception {
        SM2Impl.SM2KeyPair pair = null;
        // createKeyPair may return null, so the loop retries until it gets a pair.
        while (pair == null) {
            pair = SM2Utils.createKeyPair();
        }
        // Both keys come back as Base64 text and are decoded to raw bytes for the sign, verify and
        // decrypt calls.
        byte[] pri = Base64.decode(SM2Utils.getPrivateKey(pair), Base64.NO_WRAP);
        byte[] pub = Base64.decode(SM2Utils.getPublicKey(pair), Base64.NO_WRAP);

        byte[] sign = SM2Utils.sign(userId, pri, data);
        assertTrue(SM2Utils.verifySign(userId, pub, data, sign));
        assertFalse(SM2Utils.verifySign("someone-else".getBytes(StandardCharsets.UTF_8), pub, data, sign));
        // a 32-byte private key with its top bit set is still a positive scalar
        byte[] high = new byte[32];
        // Every byte is 0x8f, so the top bit is set; BigInteger(1, ...) reads the bytes as a
        // positive number, and the public key is computed as G times it, in uncompressed form.
        Arrays.fill(high, (byte) 0x8f);
        byte[] highPub = new SM2().ecc_point_g.multiply(new BigInteger(1, high)).getEncoded(false);
        assertTrue(SM2Utils.verifySign(userId, highPub, data, SM2Utils.sign(userId, high, data)));

        // encrypt gives C1 (x || y) || C3 || C2 in hex; decrypt reads the DER form of the same parts
        byte[] raw = HexUtils.decodeHex(SM2Utils.encrypt(HexUtils.encodeHexStr(pub), "login:10086").toCharArray());
        ASN1EncodableVector v = new ASN1EncodableVector();
        // For the 11-byte message the raw output is 107 bytes: x in 0 to 32, y in 32 to 64, C3 in
        // 64 to 96 and C2 in the last 11. x and y become ASN.1 integers and C3 and C2 octet
        // strings, in one SEQUENCE.
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 0, 32))));
        v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 32, 64))));
        v.add(new DEROctetString(Arrays.copyOfRange(raw, 64, 96)));
        v.add(new DEROctetString(Arrays.copyOfRange(raw, 96, raw.length)));
        assertArrayEquals(data, SM2Utils.decrypt(pri, new DERSequence(v).getEncoded()));
    }

    @Test
    public void sm3AndHmacSm3() throws Exception {
        // The expected SM3 digest of "abc" in lowercase hex; the byte and UTF-8 string entry
        // points must both return it.
        String abc = "66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0";
        assertEquals(abc, SM3Util.sm3EncryString("abc".getBytes(StandardCharsets.UTF_8)));
        assertEquals(abc, SM3Util.withUTF8("abc"));

        // HMAC by its definition: H((K ^ opad) || H((K ^ ipad) || m)), K padded to SM3's 64-byte block
        byte[] key = "igtb-key".getBytes(StandardCharsets.UTF_8);
        // The 8-byte key fills the first 8 pad bytes; the other 56 come from zero and so become
        // plain 0x36 and 0x5c.
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        for (int i = 0; i < 64; i++) {
            byte k = i < key.length ? key[i] : 0;
            ipad[i] = (byte) (k ^ 0x36);
            opad[i] = (byte) (k ^ 0x5c);
        }
        // withBytes returns hex, so the inner digest is decoded back to raw bytes before the outer
        // hash; the two-argument sm3EncryString must equal the result.
        byte[] inner = ByteString.decodeHex(SM3Util.withBytes(concat(ipad, data))).toByteArray();
        assertEquals(SM3Util.withBytes(concat(opad, inner)), SM3Util.sm3EncryString(key, data));
    }

    /**
     * Returns a new array with a followed by b; neither input is changed.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
