package standin;

import com.alnelix.crypto.engines.core.SM2CoreEngine;
import com.alnelix.crypto.engines.core.SM2Engine;
import com.alnelix.crypto.params.SM2PublicKeyParameters;
import com.lorvatix.mobile.device.SecCryptorJni;
import com.lorvatix.mobile.device.SecResult;

import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * STAND-IN for the native device cryptor behind SecCryptorJni (libSecCryptor.so, not to be had
 * here), in place whenever the app runs under Robolectric. Hashes are SM3 (hex); GetEncryptedInfo
 * encrypts the text and, separately, the server random to the bank's public key (cipher type 1:
 * RSA PKCS#1 v1.5 with a PKCS#1 key; otherwise SM2, C1C3C2, with the key as 64 bytes x || y), both
 * Base64, and hashes the text first when hashingType is 1.
 */
@Implements(SecCryptorJni.class)
public class ShadowSecCryptorJni {

    @Implementation
    protected static String CalculateHash(String plainText) {
        org.bouncycastle.crypto.digests.SM3Digest sm3 = new org.bouncycastle.crypto.digests.SM3Digest();
        byte[] in = plainText.getBytes(StandardCharsets.UTF_8);
        sm3.update(in, 0, in.length);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Implementation
    protected static SecResult GetEncryptedInfo(int cipherType, int hashingType, String serverRandomNumber, String publicKey, String plainText) {
        SecResult result = new SecResult();
        try {
            String text = hashingType == 1 ? CalculateHash(plainText) : plainText;
            result.setEncryptedInfo(encrypt(cipherType, publicKey, text));
            result.setEncryptedRC(encrypt(cipherType, publicKey, serverRandomNumber));
        } catch (Exception e) {
            result.setErrorCode(-1);
        }
        return result;
    }

    private static String encrypt(int cipherType, String publicKey, String text) throws Exception {
        byte[] key = Base64.getDecoder().decode(publicKey);
        AsymmetricBlockCipher cipher;
        if (cipherType == 1) {
            RSAPublicKey rsa = RSAPublicKey.getInstance(key);
            cipher = new PKCS1Encoding(new RSAEngine());
            cipher.init(true, new ParametersWithRandom(new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent()), new SecureRandom()));
        } else {
            byte[] point = new byte[65];
            point[0] = 4;
            System.arraycopy(key, 0, point, 1, 64);
            cipher = new SM2Engine();
            cipher.init(true, new SM2PublicKeyParameters(SM2CoreEngine.Curve.decodePoint(point)));
        }
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher.processBlock(in, 0, in.length));
    }
}
