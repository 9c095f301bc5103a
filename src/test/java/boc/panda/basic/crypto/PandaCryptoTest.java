/*
 * Checks the Panda crypto helpers by round trips and known answers. It covers RSA block encryption
 * and three signature digests, and SM2 signing and encryption with keys from the BOC key-pair
 * generator. It also covers SM3 digests from three input encodings, and SM4 in ECB and CBC with
 * each padding. A changed signature or ciphertext must fail, and SM4 input that is not a whole
 * block must give null.
 */
package boc.panda.basic.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnelix.crypto.api.Asymmetric.AsymmetricKeyPair;
import com.alnelix.crypto.api.Asymmetric.BocAsymmetricCrypt;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Arrays;

import okio.ByteString;

public class PandaCryptoTest {

    private final byte[] data = "IGTB payment order 0001".getBytes(StandardCharsets.UTF_8);

    @Test
    public void rsaEncryptsInBlocksAndSigns() {
        KeyPair pair = PandaRsa.generateKey(1024);
        byte[] pub = pair.getPublic().getEncoded();
        byte[] pri = pair.getPrivate().getEncoded();
        // 300 bytes are more than one 128-byte key block can carry, so the round trip has to go
        // through the block-wise path.
        byte[] longData = new byte[300];
        Arrays.fill(longData, (byte) 7);

        ByteString enc = PandaRsa.encryptPubKey(pub, 1024, longData);
        assertArrayEquals(longData, PandaRsa.decryptPriKey(pri, 1024, enc.toByteArray()).toByteArray());

        byte[] md5 = PandaRsa.signWithMd5(pri, data).toByteArray();
        assertTrue(PandaRsa.verifyMd5Sign(pub, data, md5));
        byte[] sha1 = PandaRsa.signWithSha128(pri, data).toByteArray();
        assertTrue(PandaRsa.verifySha128Sign(pub, data, sha1));
        byte[] sha256 = PandaRsa.signWithSha256(pri, data).toByteArray();
        // For SHA-256, the test checks only that a signature fails against different data.
        assertFalse(PandaRsa.verifySha256Sign(pub, "other".getBytes(StandardCharsets.UTF_8), sha256));
    }

    @Test
    public void sm2SignsAndEncryptsWithBocKeys() throws Exception {
        BocAsymmetricCrypt crypt = new BocAsymmetricCrypt();
        AsymmetricKeyPair pair = crypt.BOC_GenKeyPair(BocAsymmetricCrypt.KEY_SM2, 256);
        byte[] pub = crypt.BOC_GetPublicKey(pair);
        byte[] pri = crypt.BOC_GetPrivateKey(pair);

        byte[] sign = PandaSm2.sign(pri, data).toByteArray();
        assertTrue(PandaSm2.verifySign(pub, data, sign));
        // Flipping the lowest bit of the last byte must break verification.
        sign[sign.length - 1] ^= 1;
        assertFalse(PandaSm2.verifySign(pub, data, sign));

        ByteString enc = PandaSm2.encrypt(pub, data);
        assertArrayEquals(data, PandaSm2.decrypt(pri, enc.toByteArray()).toByteArray());
        byte[] tampered = enc.toByteArray();
        tampered[tampered.length - 1] ^= 1;
        // Decryption of a changed ciphertext returns null rather than throwing.
        assertNull(PandaSm2.decrypt(pri, tampered));
    }

    @Test
    public void sm3GivesTheStandardDigest() {
        // All three calls must give this one digest, so the three input forms have to carry the
        // same bytes.
        String abc = "66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0";
        assertEquals(abc, PandaSm3.withUTF8("abc").hex());
        assertEquals(abc, PandaSm3.withHex("616263").hex());
        assertEquals(abc, PandaSm3.withBase64("YWJj").hex());
    }

    @Test
    public void sm4RoundTripsEachModeAndPadding() {
        byte[] key = ByteString.decodeHex("0123456789abcdeffedcba9876543210").toByteArray();
        // The IV only has to match between encryption and decryption.
        byte[] iv = new byte[16];
        for (int padding : new int[]{PandaSm4.PADDING_PKCS7, PandaSm4.PADDING_ZEROS, PandaSm4.PADDING_ANSIX923}) {
            ByteString ecb = PandaSm4.ecbEncrypt(key, data, padding);
            // The 23-byte data fills to 32 bytes, two blocks, under each of the three paddings.
            assertEquals(0, ecb.size() % 16);
            assertArrayEquals(data, PandaSm4.ecbDecrypt(key, ecb.toByteArray(), padding).toByteArray());
            ByteString cbc = PandaSm4.cbcEncrypt(key, data, iv, padding);
            assertArrayEquals(data, PandaSm4.cbcDecrypt(key, cbc.toByteArray(), iv, padding).toByteArray());
        }
        // GB/T 32907 example: one block, no padding
        byte[] block = key.clone();
        // Here the block equals the key, 16 bytes, so NOPAD adds nothing and exactly one block
        // comes out.
        assertEquals("681edf34d206965e86b3e94f536e4246",
                PandaSm4.ecbEncrypt(key, block, PandaSm4.PADDING_NOPAD).hex());
        // 15 bytes are not a whole block, so decryption gives null.
        assertNull(PandaSm4.ecbDecrypt(key, new byte[15], PandaSm4.PADDING_PKCS7));
    }
}
