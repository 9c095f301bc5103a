package boc.panda.basic.crypto;

import okio.ByteString;

import com.alnelix.crypto.api.Symmetric.BocSymmetricCrypt;

import javax.crypto.IllegalBlockSizeException;

/**
 * 实现 Sm4 算法（包括加/解密功能）
 */
public class PandaSm4 {
    /**
     * no padding
     */
    public static final int PADDING_NOPAD = 0x00;
    /**
     * PKCS7
     */
    public static final int PADDING_PKCS7 = 0x01;
    /**
     * AnsiX923
     */
    public static final int PADDING_ANSIX923 = 0x04;
    /**
     * zero padding
     */
    public static final int PADDING_ZEROS = 0x03;

    /**
     * 国密sm4的ecb模式加密
     *
     * @param key         对称密钥byte[]
     * @param plainText   明文数据
     * @param paddingFlag 使用的填充方式
     * @return 加密数据
     */
    public static ByteString ecbEncrypt(byte[] key, byte[] plainText, int paddingFlag) {
        BocSymmetricCrypt bocSymmetricCrypt = new BocSymmetricCrypt();
        byte[] encryptText;
        int mechanism;
        mechanism = 0x111001;
        encryptText = bocSymmetricCrypt.BOC_Encrypt(bocSymmetricCrypt.BOC_EncryptInit(mechanism, paddingFlag, key, null), plainText);
        return ByteString.of(encryptText);
    }

    /**
     * 国密sm4的cbc模式加密
     *
     * @param key         对称密钥byte[]
     * @param plainText   明文数据
     * @param ivText      初始化向量
     * @param paddingFlag 使用的填充方式
     * @return 加密数据
     */
    public static ByteString cbcEncrypt(byte[] key, byte[] plainText, byte[] ivText, int paddingFlag) {
        BocSymmetricCrypt bocSymmetricCrypt = new BocSymmetricCrypt();
        byte[] encryptText;
        int mechanism;
        mechanism = 0x111002;
        encryptText = bocSymmetricCrypt.BOC_Encrypt(bocSymmetricCrypt.BOC_EncryptInit(mechanism, paddingFlag, key, ivText), plainText);
        return ByteString.of(encryptText);
    }

    /**
     * 国密sm4的ecb模式解密
     *
     * @param key         对称密钥byte[]
     * @param cipherText  密文数据
     * @param paddingFlag 使用的填充方式
     * @return 解密数据
     */
    public static ByteString ecbDecrypt(byte[] key, byte[] cipherText, int paddingFlag) {
        ByteString decryptText = null;
        try {
            decryptText = ecbDecryptExp(key, cipherText, paddingFlag);
        } catch (IllegalBlockSizeException e) {
            decryptText = null;
        }
        return decryptText;
    }

    /**
     * 国密sm4的ecb模式解密
     *
     * @param key         对称密钥byte[]
     * @param cipherText  密文数据
     * @param paddingFlag 使用的填充方式
     * @return 解密数据
     */
    public static ByteString ecbDecryptExp(byte[] key, byte[] cipherText, int paddingFlag) throws IllegalBlockSizeException {
        BocSymmetricCrypt bocSymmetricCrypt = new BocSymmetricCrypt();
        byte[] decryptText;
        int mechanism = 0x111001;
        decryptText = bocSymmetricCrypt.BOC_Decrypt(bocSymmetricCrypt.BOC_DecryptInit(mechanism, paddingFlag, key, null), cipherText);
        return ByteString.of(decryptText);
    }


    /**
     * 国密sm4的cbc模式解密
     *
     * @param key         对称密钥byte[]
     * @param cipherText  密文数据
     * @param ivText      初始化向量
     * @param paddingFlag 使用的填充方式
     * @return 解密数据
     */
    public static ByteString cbcDecrypt(byte[] key, byte[] cipherText, byte[] ivText, int paddingFlag) {
        ByteString decryptText;
        try {
            decryptText = cbcDecryptExp(key, cipherText, ivText, paddingFlag);
        } catch (IllegalBlockSizeException e) {
            decryptText = null;
        }
        return decryptText;
    }

    /**
     * 国密sm4的cbc模式解密
     *
     * @param key         对称密钥byte[]
     * @param cipherText  密文数据
     * @param ivText      初始化向量
     * @param paddingFlag 使用的填充方式
     * @return 解密数据
     */
    public static ByteString cbcDecryptExp(byte[] key, byte[] cipherText, byte[] ivText, int paddingFlag) throws IllegalBlockSizeException {
        BocSymmetricCrypt bocSymmetricCrypt = new BocSymmetricCrypt();
        byte[] decryptText;
        int mechanism = 0x111002;
        decryptText = bocSymmetricCrypt.BOC_Decrypt(bocSymmetricCrypt.BOC_DecryptInit(mechanism, paddingFlag, key, ivText), cipherText);
        return ByteString.of(decryptText);
    }

    /**
     * 国密 Sm4 加密
     *
     * @param key         对称密钥
     * @param input       待加密的数据
     * @param initializer 初始化向量
     * @param processing  算法机制
     * @param paddingFlag 使用的填充方式
     * @return byte[] 加密后的数据
     */
    public static byte[] sm4Encrypt(byte[] key, byte[] input, byte[] initializer, int processing, int paddingFlag) {
        BocSymmetricCrypt bocDigests = new BocSymmetricCrypt();
        return bocDigests.BOC_Encrypt(bocDigests.BOC_EncryptInit(processing, paddingFlag, key, initializer), input);
    }

    /**
     * 国密 Sm4 解密
     *
     * @param key         秘钥
     * @param input       待解密的数据
     * @param initializer 初始化向量
     * @param processing  算法机制
     * @param paddingFlag 使用的填充方式
     * @return byte[] 解密后的数据
     */
    public static byte[] sm4Decrypt(byte[] key, byte[] input, byte[] initializer, int processing, int paddingFlag) throws Exception {
        BocSymmetricCrypt bocDigests = new BocSymmetricCrypt();
        return bocDigests.BOC_Decrypt(bocDigests.BOC_DecryptInit(processing, paddingFlag, key, initializer), input);
    }
}
