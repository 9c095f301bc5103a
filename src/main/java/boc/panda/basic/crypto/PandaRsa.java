package boc.panda.basic.crypto;

import okio.ByteString;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 实现 Rsa 指定大小的秘钥（包括加/解密，以及签/验证签功能）
 */

public class PandaRsa {

    /**
     * 生成 Rsa 密钥对
     *
     * @param keyLength 密钥长度
     * @return KeyPair 密钥对对象
     */
    public static KeyPair generateKey(int keyLength) {
        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            keyPairGen.initialize(keyLength);
            return keyPairGen.generateKeyPair();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据 Private Key 二进制生成 Private Key
     *
     * @param keyBuffer 私钥二进制
     * @return PrivateKey
     */
    public static PrivateKey getPrivateKey(byte[] keyBuffer) {
        PrivateKey privateKey = null;
        try {
            KeyFactory fac = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBuffer);
            privateKey = fac.generatePrivate(keySpec);
        } catch (Exception e) {
        }
        return privateKey;
    }

    /**
     * 根据 Public Key 二进制生成 Public Key
     *
     * @param keyBuffer 公钥二进制
     * @return PublicKey
     */
    public static PublicKey getPublicKey(byte[] keyBuffer) throws Exception {
        KeyFactory fac = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBuffer);
        PublicKey publicKey = fac.generatePublic(keySpec);
        return publicKey;
    }


    /**
     * 使用私钥加密
     *
     * @param data           私钥
     * @param keyLength      秘钥长度
     * @param encryptSource  被加密数据
     * @return ByteString 加密后的数据
     */
    public static ByteString encryptPriKey(byte[] data, int keyLength, byte[] encryptSource) {
        try {
            PrivateKey privateKey = getPrivateKey(data);
            String transformation = "RSA";
            int paddingSize = 17;
            return encrypt(privateKey, encryptSource, transformation, keyLength, paddingSize);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 使用公钥解密
     *
     * @param data           秘钥
     * @param keyLength      秘钥的长度
     * @param encryptSource  加密后的数据
     * @return ByteString 解密后的数据
     */
    public static ByteString decryptPubKey(byte[] data, int keyLength, byte[] encryptSource) {
        try {
            PublicKey publicKey = getPublicKey(data);
            String transformation = "RSA";
            return decrypt(publicKey, encryptSource, transformation, keyLength);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 使用公钥加密
     *
     * @param data           公钥
     * @param keyLength      秘钥长度
     * @param encryptSource  需要加密的数据
     * @return ByteString 加密后的数据
     */
    public static ByteString encryptPubKey(byte[] data, int keyLength, byte[] encryptSource) {
        try {
            PublicKey publicKey = getPublicKey(data);
            String transformation = "RSA";
            int paddingSize = 17;
            return encrypt(publicKey, encryptSource, transformation, keyLength, paddingSize);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 使用私钥解密
     *
     * @param data           秘钥
     * @param keyLength      秘钥的长度
     * @param encryptSource  加密后的数据
     * @return ByteString 解密后的数据
     */
    public static ByteString decryptPriKey(byte[] data, int keyLength, byte[] encryptSource) {
        try {
            PrivateKey privateKey = getPrivateKey(data);
            String transformation = "RSA";
            return decrypt(privateKey, encryptSource, transformation, keyLength);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密
     *
     * @param key            密钥，根据填充算法分为公钥和私钥（公钥加密、私钥加密）
     * @param encryptSource  要进行加密的原始数据
     * @param transformation 填充算法
     * @param keyLength      密钥长度
     * @param paddingSize    填充后的长度
     * @return ByteString
     * @throws Exception
     */
    public static ByteString encrypt(Key key, byte[] encryptSource, String transformation, int keyLength, int paddingSize) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLen = encryptSource.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int maxEncryptBlock = keyLength / 8 - paddingSize;
        int offSet = 0;
        int i = 0;
        byte[] cache;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxEncryptBlock) {
                cache = cipher.doFinal(encryptSource, offSet, maxEncryptBlock);
            } else {
                cache = cipher.doFinal(encryptSource, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * maxEncryptBlock;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return ByteString.of(encryptedData);
    }

    /**
     * 解密
     *
     * @param key            密钥，根据填充算法分为公钥和私钥（私钥和公钥）
     * @param encryptData    要解密的加密数据
     * @param transformation 填充算法
     * @param keyLength      密钥长度
     * @return ByteString
     * @throws Exception
     */
    public static ByteString decrypt(Key key, byte[] encryptData, String transformation, int keyLength) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLen = encryptData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int maxDecryptBlock = keyLength / 8;
        int offSet = 0;
        int i = 0;
        byte[] cache;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxDecryptBlock) {
                cache = cipher.doFinal(encryptData, offSet, maxDecryptBlock);
            } else {
                cache = cipher.doFinal(encryptData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * maxDecryptBlock;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return ByteString.of(decryptedData);
    }

    /**
     * 使用私钥进行签名（MD5withRSA）
     *
     * @param privateKey 私钥
     * @param data       待签名的字节
     * @return ByteString
     */
    public static ByteString signWithMd5(byte[] privateKey, byte[] data) {
        String algorithm = "MD5withRSA";
        return sign(privateKey, data, algorithm);
    }

    /**
     * 公钥使用私钥进行签名
     *
     * @param privateKey 私钥
     * @param data       待签名的字节
     * @return ByteString
     */
    public static ByteString signWithSha256(byte[] privateKey, byte[] data) {
        String algorithm = "SHA256withRSA";
        return sign(privateKey, data, algorithm);
    }

    /**
     * 公钥使用私钥进行签名
     *
     * @param privateKey 私钥
     * @param data       待签名的字节
     * @return ByteString
     */
    public static ByteString signWithSha128(byte[] privateKey, byte[] data) {
        String algorithm = "SHA1withRSA";
        return sign(privateKey, data, algorithm);
    }

    /**
     * 私钥使用公钥进行验签
     *
     * @param publicKey 公钥
     * @param data      待验签字节
     * @param sign      签名数据
     * @return true：验签成功，false：验签失败
     */
    public static boolean verifyMd5Sign(byte[] publicKey, byte[] data, byte[] sign) {

        String algorithm = "MD5withRSA";
        return verify2(publicKey, data, sign, algorithm);
    }

    /**
     * 私钥使用公钥进行验签
     *
     * @param publicKey 公钥
     * @param data      待验签字节
     * @param sign      签名数据
     * @return true：验签成功，false：验签失败
     */
    public static boolean verifySha128Sign(byte[] publicKey, byte[] data, byte[] sign) {

        String algorithm = "SHA1withRSA";
        return verify2(publicKey, data, sign, algorithm);
    }

    /**
     * 私钥使用公钥进行验签
     *
     * @param publicKey 公钥
     * @param data      待验签字节
     * @param sign      签名数据
     * @return true：验签成功，false：验签失败
     */
    public static boolean verifySha256Sign(byte[] publicKey, byte[] data, byte[] sign) {

        String algorithm = "SHA256withRSA";
        return verify2(publicKey, data, sign, algorithm);
    }

    /**
     * 公钥使用私钥进行签名
     *
     * @param privateKey 私钥
     * @param data       待签名的字节
     * @param algorithm  算法：MD5withRSA或SHA256withRSA
     * @return ByteString
     */
    public static ByteString sign(byte[] privateKey, byte[] data, String algorithm) {
        // 构造PKCS8EncodedKeySpec对象
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey);
        // 指定的加密算法
        KeyFactory factory = null;
        try {
            factory = KeyFactory.getInstance("RSA");
            // 取私钥匙对象
            PrivateKey priKey = factory.generatePrivate(pkcs8EncodedKeySpec);
            // 用私钥对信息生成数字签名
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(priKey);
            signature.update(data);
            byte[] result = signature.sign();
            return ByteString.of(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 私钥使用公钥进行验签
     *
     * @param publicKey 公钥
     * @param data      待验签字节
     * @param sign      待验签
     * @param algorithm 验签算法
     * @return true：验签成功，false：验签失败
     */
    public static boolean verify2(byte[] publicKey, byte[] data, byte[] sign, String algorithm) {
        try {
            return verify(publicKey, data, sign, algorithm);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 私钥使用公钥进行验签
     *
     * @param publicKey 公钥
     * @param data      待验签字节
     * @param sign      待验签
     * @param algorithm 验签算法
     * @return true：验签成功，false：验签失败
     * @throws Exception
     */
    public static boolean verify(byte[] publicKey, byte[] data, byte[] sign, String algorithm) throws Exception {
        // 构造X509EncodedKeySpec对象
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey);
        // 指定的加密算法
        KeyFactory factory = KeyFactory.getInstance("RSA");

        // 取公钥匙对象
        PublicKey pubKey = factory.generatePublic(x509EncodedKeySpec);

        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(pubKey);
        signature.update(data);
        boolean bs = signature.verify(sign);
        return bs;
    }

}
