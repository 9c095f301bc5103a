/*
 * Static facade over SM2Impl that creates a fresh instance per call and adds Base64 export of keys
 * and a hex-string encryption path. The byte-array encrypt and decrypt take the key first and swap
 * the arguments when forwarding.
 */
package com.welmenix.igtb.base.util.smutil.sm2;

import android.text.TextUtils;
import android.util.Base64;

import com.welmenix.igtb.base.util.HexUtils;

import java.io.IOException;

/**
 * SM2工具类
 */
public final class SM2Utils {

    /**
     * 创建秘钥
     *
     * @return SM2KeyPair
     */
    public static SM2Impl.SM2KeyPair createKeyPair() {
        SM2Impl securitySM2 = new SM2Impl();
        return securitySM2.genKeyPair();
    }

    /**
     * 获取Base64编码密钥
     *
     * @return Base64编码后的秘钥
     */
    public static String getPrivateKey(SM2Impl.SM2KeyPair keyPair) {
        if (null == keyPair) {
            return null;
        }

        // The private scalar goes through SM2.bigInteger2Bytes and is Base64-encoded with NO_WRAP,
        // so the string has no line breaks.
        byte[] privateKey = SM2.bigInteger2Bytes(keyPair.getPrivateKey());
        return privateKey != null ? Base64.encodeToString(privateKey, Base64.NO_WRAP) : null;
    }

    /**
     * 获取Base64编码密钥
     *
     * @return Base64编码后的秘钥
     */
    public static String getPublicKey(SM2Impl.SM2KeyPair keyPair) {
        if (null == keyPair) {
            return null;
        }

        // The uncompressed encoding keeps its leading format byte, so this key is 65 bytes for
        // 32-byte coordinates, unlike the 64-byte C1 that encrypt writes.
        byte[] publicKey = keyPair.getPublicKey().getEncoded(false);
        return publicKey != null ? Base64.encodeToString(publicKey, Base64.NO_WRAP) : null;
    }


    public static byte[] encrypt(byte[] publicKey, byte[] rawText) throws IOException {
        SM2Impl securitySM2 = new SM2Impl();
        // Arguments are reordered here: this method takes the key first, SM2Impl.encrypt takes the
        // plaintext first.
        return securitySM2.encrypt(rawText, publicKey);
    }

    /**
     * 解密
     *
     * @param privateKey  私钥
     * @param encryptData 加密后的数据
     * @return 解密后的数据
     * @throws IOException
     */
    public static byte[] decrypt(byte[] privateKey, byte[] encryptData) throws IOException {
        SM2Impl securitySM2 = new SM2Impl();
        // Arguments are reordered here as well: SM2Impl.decrypt takes the encrypted data first.
        return securitySM2.decrypt(encryptData, privateKey);
    }

    public static String encrypt(String publicKey, String data) throws IOException {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data)) {
            return "";
        }
        // "04" is prepended unless the key already starts with it and is not 128 characters long:
        // a bare 128-character X||Y hex key becomes 130 characters, and so does a 128-character
        // key that happens to begin with "04".
        if (!publicKey.startsWith("04") || publicKey.length() == 128) {
            publicKey = "04" + publicKey;
        }
        byte[] publicKeyByte = HexUtils.decodeHex(publicKey.toCharArray());
        // The text is turned into bytes with the platform default charset; an empty key or empty
        // data has already returned an empty string rather than null.
        byte[] encryptData = SM2Utils.encrypt(publicKeyByte, data.getBytes());
        return HexUtils.encodeHexStr(encryptData);
    }
    /**
     * 创建签名
     *
     * @param userID     用户ID
     * @param privateKey 私钥
     * @param sourceData 签名数据
     * @return 签名结果
     */
    public static byte[] sign(byte[] userID, byte[] privateKey, byte[] sourceData) throws IOException {
        SM2Impl sm2 = new SM2Impl();
        return sm2.sign(userID, privateKey, sourceData);
    }

    /**
     * 验证签名
     *
     * @param userID     用户ID
     * @param publicKey  公钥
     * @param sourceData 签名数据
     * @param signData   签名结果
     * @return 是否签名是否有效
     */
    public static boolean verifySign(byte[] userID, byte[] publicKey, byte[] sourceData, byte[] signData) throws IOException {
        SM2Impl securitySM2 = new SM2Impl();
        return securitySM2.verifySign(userID, publicKey, sourceData, signData);
    }

}
