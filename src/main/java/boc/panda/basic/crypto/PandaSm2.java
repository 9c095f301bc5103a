/*
 * Wraps BocAsymmetricCrypt so callers can sign, verify, encrypt and decrypt with SM2 keys passed
 * as raw bytes. Each method builds its own BocAsymmetricCrypt instance, so calls share no state
 * and need no particular order. Results come back as okio ByteString values. The caught checked
 * exceptions become a null result, so callers must test for null instead of catching them.
 */
package boc.panda.basic.crypto;

import okio.ByteString;

import org.bouncycastle.crypto.InvalidCipherTextException;
import com.alnelix.crypto.api.Asymmetric.BocAsymmetricCrypt;
import com.alnelix.crypto.api.Asymmetric.DecryptOperator;
import com.alnelix.crypto.api.Asymmetric.EncryptOperator;

import java.security.NoSuchAlgorithmException;

/**
 * 实现 Sm2 算法（包括加/解密，以及签/验证签功能）
 */

public class PandaSm2 {

    /**
     * 国密 sm2 签名
     *
     * @param privateKey 私钥
     * @param data       需要签名的数据
     * @return ByteString 签名后的数据
     */
    public static ByteString sign(byte[] privateKey, byte[] data) {
        BocAsymmetricCrypt bocAsyCrypt = new BocAsymmetricCrypt();
        try {
            // Signer initialisation and signing run as one chain with the SIG_SM2_SM3 mechanism,
            // so a NoSuchAlgorithmException from either step gives null in place of a signature.
            byte[] sm2Sign = bocAsyCrypt.BOC_SignInit(BocAsymmetricCrypt.SIG_SM2_SM3, privateKey).Signer(data);
            return ByteString.of(sm2Sign);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }


    /**
     * 国密 sm2 验证签名
     *
     * @param publicKey 公钥
     * @param data      需要验签的数据
     * @param sign      签名返回数据
     * @return boolean 验签是否成功
     */
    public static boolean verifySign(byte[] publicKey, byte[] data, byte[] sign) {
        BocAsymmetricCrypt bocAsyCrypt = new BocAsymmetricCrypt();
        // The public key goes both to BOC_VerifyInit and to BOC_VerifySign. The library reports
        // the outcome as an error code, and only 0 counts as a valid signature.
        int err = bocAsyCrypt.BOC_VerifySign(bocAsyCrypt.BOC_VerifyInit(BocAsymmetricCrypt.SIG_SM2_SM3, publicKey), publicKey, data, sign);
        return err == 0 ? true : false;
    }

    /**
     * 国密 sm2 加密
     *
     * @param publicKey 公钥
     * @param data      需要加密的数据
     * @return ByteString 加密后的数据
     */
    public static ByteString encrypt(byte[] publicKey, byte[] data) {
        byte[] encrypt = null;
        BocAsymmetricCrypt bocAsyCrypt = new BocAsymmetricCrypt();
        EncryptOperator op = null;
        try {
            op = bocAsyCrypt.BOC_EncryptInit(BocAsymmetricCrypt.ID_SM2_NoPad, publicKey);
        } catch (NoSuchAlgorithmException e1) {
            op = null;
        }

        try {
            // Encryption uses the ID_SM2_NoPad mechanism; a NoSuchAlgorithmException or
            // InvalidCipherTextException here returns null rather than partial output.
            encrypt = op.processBytes(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (InvalidCipherTextException e) {
            return null;
        }
        return ByteString.of(encrypt);
    }


    /**
     * 国密 sm2 解密
     *
     * @param privateKey 私钥
     * @param data       需要解密的数据
     * @return ByteString 解密后的数据
     */
    public static ByteString decrypt(byte[] privateKey, byte[] data) {
        byte[] decrypt = null;
        BocAsymmetricCrypt bocAsyCrypt = new BocAsymmetricCrypt();
        DecryptOperator op = null;
        try {
            op = bocAsyCrypt.BOC_DecryptInit(BocAsymmetricCrypt.ID_SM2_NoPad, privateKey);
        } catch (NoSuchAlgorithmException e1) {
            op = null;
        }
        try {
            // Mirrors encrypt but uses the private key; either caught exception returns null, so a
            // failed decryption never yields bytes.
            decrypt = op.processBytes(data);
        } catch (InvalidCipherTextException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return ByteString.of(decrypt);
    }

}
