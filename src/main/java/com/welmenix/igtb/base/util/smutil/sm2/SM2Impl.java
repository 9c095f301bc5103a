/*
 * Wraps SM2 elliptic-curve operations behind byte-array methods: key-pair generation, public-key
 * encryption, private-key decryption, and signing and verification over an SM3 hash. Each call
 * builds its own SM2 instance for the curve, the generator and helper routines, so calls share no
 * state and can come in any order. Encryption emits raw bytes laid out as C1 coordinates, then C3,
 * then the ciphertext, while decryption and verification read DER-encoded ASN.1 sequences. Null or
 * empty keys or data yield null, or false for verification, before any curve work starts.
 */
package com.welmenix.igtb.base.util.smutil.sm2;

import com.welmenix.igtb.base.util.smutil.sm3.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class SM2Impl {

    /**
     * Holds a private scalar and its public point; the private constructor means only code inside
     * SM2Impl can build one.
     */
    public static class SM2KeyPair {
        private SM2KeyPair(BigInteger privateKey, ECPoint publicKey) {
            this.privateKey = privateKey;
            this.publicKey = publicKey;
        }

        private BigInteger privateKey;
        private ECPoint publicKey;

        public BigInteger getPrivateKey() {
            return privateKey;
        }

        public ECPoint getPublicKey() {
            return publicKey;
        }
    }

    /**
     * 生成SM2加密密钥对
     * 私钥的字节长度不为32时返回null
     */
    public SM2KeyPair genKeyPair() {
        SM2 sm2 = new SM2();
        AsymmetricCipherKeyPair keypair = sm2.ecc_key_pair_generator.generateKeyPair();
        ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) keypair.getPrivate();
        // BigInteger.toByteArray is two's complement, so a scalar with its top bit set gives 33
        // bytes with a leading zero sign byte, and a small scalar gives fewer than 32; either case
        // returns null instead of a key pair, so callers must handle null.
        if (ecpriv.getD().toByteArray().length != 32) {
            return null;
        }
        ECPublicKeyParameters ecpub = (ECPublicKeyParameters) keypair.getPublic();
        return new SM2KeyPair(ecpriv.getD(), ecpub.getQ());
    }

    /**
     * SM2公钥加密
     */
    public byte[] encrypt(byte[] rawText, byte[] publickey) throws IOException {
        if (null == rawText || rawText.length == 0 || null == publickey || publickey.length == 0) {
            return null;
        }
        SM2 sm2 = new SM2();
        SM2Cipher sm2Cipher = new SM2Cipher();
        ECPoint userPublic = sm2.ecc_curve.decodePoint(publickey);
        ECPoint c1 = sm2Cipher.init_enc(sm2, userPublic);
        sm2Cipher.encrypt(rawText);
        // tmp0 C3，32字节
        byte[] tmp0 = new byte[32];
        sm2Cipher.doFinal(tmp0);
        // tmp1 C1 点编码
        byte[] tmp1 = c1.getEncoded(false);
        byte[] tmp2 = new byte[64];
        // An uncompressed encoding is a one-byte format prefix followed by X and Y, 65 bytes for
        // 32-byte coordinates; copying from index 65 - 64 = 1 drops the prefix and keeps X||Y,
        // while an encoding of 64 bytes or fewer is used as it is.
        if (tmp1.length > tmp2.length) {
            // 只保留末尾 64 字节 xy 32+32
            System.arraycopy(tmp1, tmp1.length - tmp2.length, tmp2, 0, tmp2.length);
            tmp1 = tmp2;
        }
        // result tmp1 + tmp0 + rawText（已就地加密）
        byte[] result = new byte[tmp1.length + rawText.length + tmp0.length];
        System.arraycopy(tmp1, 0, result, 0, tmp1.length);
        System.arraycopy(tmp0, 0, result, tmp1.length, tmp0.length);
        System.arraycopy(rawText, 0, result, tmp1.length + tmp0.length, rawText.length);
        return result;
    }

    /**
     * SM2私钥解密
     */
    public byte[] decrypt(byte[] rawData, byte[] privateKey) throws IOException {
        if (null == privateKey || privateKey.length == 0 || null == rawData || rawData.length == 0) {
            return null;
        }
        SM2 sm2 = new SM2();
        BigInteger userD = new BigInteger(1, privateKey);
        ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
        ASN1InputStream ais = new ASN1InputStream(bis);
        // The input must be one DER SEQUENCE holding X, Y, the C3 octets and the ciphertext octets
        // in that order; any other shape fails with a cast or index exception rather than
        // returning null.
        Object decode = ais.readObject();
        ASN1Sequence asn1 = (ASN1Sequence) decode;
        ASN1Integer x = (ASN1Integer) asn1.getObjectAt(0);
        ASN1Integer y = (ASN1Integer) asn1.getObjectAt(1);
        BigInteger x1 = x.getValue();
        BigInteger y1 = y.getValue();
        // 构建C1 点
        ECPoint c1 = sm2.ecc_curve.createPoint(x1, y1);
        SM2Cipher cipher = new SM2Cipher();
        cipher.init_dec(userD, c1);
        DEROctetString zos = (DEROctetString) asn1.getObjectAt(3);
        byte[] enc = zos.getOctets();
        // The cipher runs over enc, and that same array is what is returned on success, so the
        // result is the buffer taken from the parsed octet string at index 3.
        cipher.decrypt(enc);
        byte[] c3 = new byte[32];
        cipher.doFinal(c3);
        DEROctetString c3os = (DEROctetString) asn1.getObjectAt(2);
        // If the 32 bytes computed here differ from the stored C3 at index 2, null is returned
        // instead of the decrypted bytes.
        if (!MessageDigest.isEqual(c3, c3os.getOctets())) {
            return null;
        }
        return enc;
    }

    /**
     * SM2签名
     */
    public byte[] sign(byte[] userID, byte[] privateKey, byte[] sourceData) throws IOException {
        if (null == privateKey || privateKey.length == 0 || null == sourceData || sourceData.length == 0) {
            return null;
        }
        SM2 sm2 = new SM2();
        BigInteger userD = new BigInteger(1, privateKey);
        // The public point is derived as G times d, so signing needs only the private key; Z binds
        // the user ID and that point, and the SM3 hash covers Z followed by the data.
        ECPoint userPublic = sm2.ecc_point_g.multiply(userD);
        SM3Digest sm3 = new SM3Digest();
        byte[] z = sm2.sm2GetZ(userID, userPublic);
        sm3.update(z, 0, z.length);
        sm3.update(sourceData, 0, sourceData.length);
        byte[] md = new byte[32];
        sm3.doFinal(md, 0);
        return sm2.sm2Sign(md, userD);
    }

    /**
     * SM2验签
     */
    public boolean verifySign(byte[] userID, byte[] publicKey, byte[] sourceData, byte[] signData) throws IOException {
        if (null == publicKey || publicKey.length == 0 || null == sourceData || sourceData.length == 0) {
            return false;
        }
        SM2 sm2 = new SM2();
        ECPoint userPublic = sm2.ecc_curve.decodePoint(publicKey);
        SM3Digest sm3 = new SM3Digest();
        byte[] z = sm2.sm2GetZ(userID, userPublic);
        sm3.update(z, 0, z.length);
        sm3.update(sourceData, 0, sourceData.length);
        byte[] c = new byte[32];
        sm3.doFinal(c, 0);
        ByteArrayInputStream bis = new ByteArrayInputStream(signData);
        ASN1InputStream dis = new ASN1InputStream(bis);
        Object o = dis.readObject();
        ASN1Sequence der = (ASN1Sequence) o;
        Enumeration e = der.getObjects();
        BigInteger r = ((ASN1Integer) e.nextElement()).getValue();
        BigInteger s = ((ASN1Integer) e.nextElement()).getValue();
        // signData must be a DER SEQUENCE whose first two elements are the INTEGERs r and s; the
        // hash is built exactly as in sign, so both must get the same user ID.
        return sm2.sm2Verify(c, userPublic, r, s);
    }
}
