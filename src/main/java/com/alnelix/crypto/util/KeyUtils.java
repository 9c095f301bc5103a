/*
 * Converts RSA and SM2 keys between a packed fixed-width byte layout and standard Java and Bouncy
 * Castle key forms. The RSA layout is a 4-byte big-endian modulus bit length, a 256-byte modulus
 * and a 4-byte public exponent. Private keys add a 256-byte private exponent and five 128-byte CRT
 * values. getRsaPublicKey and getRsaPrivateKey read this layout, while formatPublicKey and
 * getBocPrivateKey write it. X.509 and DER SEQUENCE conversions route through KeyFactory and this
 * layout, so translateToHSMDerofPK and translateFromHSMDerofPK round-trip a public key. SM2 keys
 * are read from fixed-size 132- and 196-byte blobs.
 */
package com.alnelix.crypto.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import com.alnelix.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DLSequence;
import com.alnelix.crypto.engines.core.SM2CoreEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;
import com.alnelix.crypto.params.SM2PrivateKeyParameters;
import com.alnelix.crypto.params.SM2PublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

@SuppressWarnings("restriction")
public final class KeyUtils {

    /**
     * Reads the first four bytes as a big-endian int, so {0,0,8,0} gives 2048. Input shorter than
     * four bytes gives -1, and extra bytes are ignored.
     */
    public static int getBitLength(byte[] b) {

        if (b == null || b.length < 4)
            return -1;
        int b1 = b[0] & 0xff;
        int b2 = b[1] & 0xff;
        int b3 = b[2] & 0xff;
        int b4 = b[3] & 0xff;
        return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4);
    }

    /**
     * Inverse of the reader above: writes i big-endian, so 2048 becomes {0,0,8,0}. The masking
     * keeps each byte correct for negative i as well.
     */
    public static byte[] getBitLength(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i % 256 & 0xFF);
        return result;
    }

    /**
     * BOC-PublicKey To RSAKeyParameters, (MOD-bitLength + MOD + EXPONENT)
     *
     * @param pk PublicKey
     */
    public static RSAKeyParameters getRsaPublicKey(byte[] pk) {
        // Needs at least 264 bytes. The leading bit-length field is skipped rather than checked,
        // and bytes past the exponent are ignored. Hex text parsed with radix 16 gives
        // non-negative values even when the top byte is 0x80 or more.
        if (pk == null || pk.length < 4 + 256 + 4)
            return null;

        String modStr = Hex.toHexString(pk, 4, 256);
        String exStr = Hex.toHexString(pk, 4 + 256, 4);
        BigInteger mod = new BigInteger(modStr, 16);
        BigInteger exp = new BigInteger(exStr, 16);
        return new RSAKeyParameters(false, mod, exp);
    }

    /**
     * BOC-PrivateKey To RSAKeyParameters, (MOD-bitLength + MOD + EXPONENT + PRIVATE + P + Q + Eg + Eq + CS)
     *
     * @param sk PrivateKey
     */
    public static RSAKeyParameters getRsaPrivateKey(byte[] sk) {
        // Needs at least 1160 bytes. The modulus is at offset 4, the public exponent at 260 and
        // the private exponent at 264. Then come p, q, the two CRT exponents and the coefficient
        // at 520, 648, 776, 904 and 1032, each 128 bytes wide.
        if (sk == null || sk.length < 4 + 256 + 4 + 256 + 128 * 5)
            return null;

        String modStr = Hex.toHexString(sk, 4, 256);
        String publicExStr = Hex.toHexString(sk, 4 + 256, 4);
        String privateExStr = Hex.toHexString(sk, 4 + 256 + 4, 256);
        String pStr = Hex.toHexString(sk, 4 + 256 + 4 + 256, 128);
        String qStr = Hex.toHexString(sk, 4 + 256 + 4 + 256 + 128, 128);
        String egStr = Hex.toHexString(sk, 4 + 256 + 4 + 256 + 128 * 2, 128);
        String eqStr = Hex.toHexString(sk, 4 + 256 + 4 + 256 + 128 * 3, 128);
        String csStr = Hex.toHexString(sk, 4 + 256 + 4 + 256 + 128 * 4, 128);
        BigInteger mod = new BigInteger(modStr, 16);
        BigInteger publicEx = new BigInteger(publicExStr, 16);
        BigInteger privateEx = new BigInteger(privateExStr, 16);
        BigInteger p = new BigInteger(pStr, 16);
        BigInteger q = new BigInteger(qStr, 16);
        BigInteger eg = new BigInteger(egStr, 16);
        BigInteger eq = new BigInteger(eqStr, 16);
        BigInteger cs = new BigInteger(csStr, 16);

        // Returned as the CRT subclass, so callers get the full private parameters even though the
        // declared type is RSAKeyParameters.
        return new RSAPrivateCrtKeyParameters(
                mod,
                publicEx,
                privateEx,
                p, q, eg, eq, cs);
    }

    /**
     * HSM-SM2-PublicKey To SM2KeyParameters
     *
     * @param pk hsm-pk
     */
    public static SM2KeyParameters getSM2PublicKey(byte[] pk) {
        // The length must be exactly 132. The four leading bytes are skipped, x occupies bytes 4
        // to 67 and y bytes 68 to 131, each 64 bytes wide, and the point is built on
        // SM2CoreEngine.Curve.
        if (pk == null || pk.length != 132)
            return null;

        String xStr = Hex.toHexString(pk, 4, 64);
        String yStr = Hex.toHexString(pk, 4 + 64, 64);
        BigInteger x = new BigInteger(xStr, 16);
        BigInteger y = new BigInteger(yStr, 16);

        ECPoint ECCPublicKeyBits = SM2CoreEngine.Curve.createPoint(x, y);
        return new SM2PublicKeyParameters(ECCPublicKeyBits);
    }

    /**
     * HSM-SM2-PrivateKey To SM2KeyParameters
     */
    public static SM2KeyParameters getSM2PrivateKey(byte[] sk) {
        // The length must be exactly 196. Only the last 64 bytes, from offset 132, become the
        // private scalar, and the first 132 bytes are not read.
        if (sk == null || sk.length != 196)
            return null;

        String kStr = Hex.toHexString(sk, 132, 64);
        BigInteger k = new BigInteger(kStr, 16);

        return new SM2PrivateKeyParameters(k);
    }

    /**
     * Left-pads an odd-length result with one zero so the text holds whole bytes: 10 gives "a" and
     * then "0a", while 255 stays "ff".
     */
    public static String Convert2HexString(BigInteger in) {
        String strHex = in.toString(16);
        if (strHex.length() % 2 != 0) {
            strHex = "0" + strHex;
        }
        return strHex;
    }

    public static String Convert2HexString(int in) {
        String strHex = Integer.toHexString(in);
        if (strHex.length() % 2 != 0) {
            strHex = "0" + strHex;
        }
        return strHex;
    }

    /**
     * Padding to even length does not change the parsed value: odd input such as "abc" parses as
     * "0abc", which equals 2748.
     */
    public static BigInteger Convert2BigInt(String in) {
        if (in.length() % 2 != 0) {
            in = "0" + in;
        }
        return new BigInteger(in, 16);
    }

    /**
     * PublicKey To BOC-PublicKey
     *
     * @throws InvalidKeySpecException
     */
    public static byte[] getBocPublicKey(X509EncodedKeySpec pk)
            throws InvalidKeySpecException {
        return formatPublicKey(pk);
    }

    /**
     * X509EncodedKeySpec(RSA) To RSA-PublicKey(BOC-CORE)(MOD-bitLength + MOD + EXPONENT)
     *
     * @throws InvalidKeySpecException
     */
    @SuppressWarnings("restriction")
    private static byte[] formatPublicKey(X509EncodedKeySpec publicKeySpec)
            throws InvalidKeySpecException {
        // Fields are zero-padded to 8, 512 and 8 hex digits, giving 4, 256 and 4 bytes, which is
        // the 264-byte layout getRsaPublicKey reads. For example, an exponent of 65537 becomes
        // 00010001. These widths are minimums, so only a modulus of at most 2048 bits fills its
        // 256-byte slot exactly.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
            byte[] sk = com.alnelix.crypto.util.encoder.Hex.decode(
                    String.format("%08X", rsaPublicKey.getModulus().bitLength()) +
                            String.format("%0512X", rsaPublicKey.getModulus()) +
                            String.format("%08X", rsaPublicKey.getPublicExponent()));
            return sk;
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA KeyFactory is reported as an unchecked exception, while an unparsable
            // spec still surfaces as InvalidKeySpecException from generatePublic.
            throw new IllegalStateException("Can not get RSA");
        }

    }

    /**
     * RSAPrivateCrtKey To RSA-PrivateKey(BOC-CORE)(MOD-bitLength + MOD + EXPONENT + PRIVATE + P + Q + Eg + Eq + CS)
     */
    public static byte[] getBocPrivateKey(RSAPrivateCrtKey rsaPrivateKey) {
        // Uses the same widths that getRsaPrivateKey expects: 8+512+8+512 hex digits, then five
        // 256-digit fields. That totals 2320 digits, or 1160 bytes, when every value fits its
        // slot.
        byte[] sk = com.alnelix.crypto.util.encoder.Hex.decode(
                String.format("%08X", rsaPrivateKey.getModulus().bitLength()) +
                        String.format("%0512X", rsaPrivateKey.getModulus()) +
                        String.format("%08X", rsaPrivateKey.getPublicExponent()) +
                        String.format("%0512X", rsaPrivateKey.getPrivateExponent()) +
                        String.format("%0256X", rsaPrivateKey.getPrimeP()) +
                        String.format("%0256X", rsaPrivateKey.getPrimeQ()) +
                        String.format("%0256X", rsaPrivateKey.getPrimeExponentP()) +
                        String.format("%0256X", rsaPrivateKey.getPrimeExponentQ()) +
                        String.format("%0256X", rsaPrivateKey.getCrtCoefficient()));
        return sk;
    }

    /**
     * BOC-PublicKey To X509EncodedKeySpec(RSA)
     *
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     */
    @SuppressWarnings("restriction")
    public static X509EncodedKeySpec toX509(byte[] bocpk)
            throws InvalidKeySpecException, NoSuchAlgorithmException {
        // Parses the packed layout and then lets KeyFactory re-encode the modulus and exponent, so
        // the returned spec holds the standard X.509 public key encoding. A blob under 264 bytes
        // raises InvalidKeySpecException.
        RSAKeyParameters k = getRsaPublicKey(bocpk);

        if (k == null) throw new InvalidKeySpecException("Param `pk` Illegal");
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        final RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(k.getModulus(), k.getExponent());
        final PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        byte[] x509encode = publicKey.getEncoded();
        return new X509EncodedKeySpec(x509encode);
    }


    /**
     * RSA-PublicKey To RSA-PublicKey‘s ASN1-SEQUNCE
     *
     * @throws InvalidKeySpecException
     */
    public static byte[] translateToHSMDerofPK(byte[] rsaPublicKey)
            throws InvalidKeySpecException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ASN1OutputStream derOut = new ASN1OutputStream(bout);

        try {
            RSAKeyParameters k = getRsaPublicKey(rsaPublicKey);
            if (k == null) throw new InvalidKeySpecException();

            // Builds SEQUENCE { INTEGER modulus, INTEGER exponent } from the packed key. The
            // InvalidKeySpecException for a short blob passes out unchanged, since only
            // IOException is caught.
            ASN1EncodableVector s = new ASN1EncodableVector();
            s.add(new ASN1Integer(k.getModulus()));
            s.add(new ASN1Integer(k.getExponent()));

            derOut.writeObject(new DERSequence(s));
            derOut.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bout.toByteArray();
    }

    /**
     * RSA-PublicKey‘s ASN1-SEQUNCE To BOC-PublicKey
     *
     * @param derasn1PublicKey RSA‘s ASN1-SEQUNCE
     * @throws InvalidKeySpecException
     */
    public static byte[] translateFromHSMDerofPK(byte[] derasn1PublicKey)
            throws InvalidKeySpecException {
        ASN1InputStream din = new ASN1InputStream(derasn1PublicKey);

        try {
            // Expects the top-level object to be a sequence whose first two elements are INTEGERs.
            // Any other shape fails with a ClassCastException rather than InvalidKeySpecException.
            DLSequence seq = (DLSequence) din.readObject().toASN1Primitive();

            ASN1SequenceParser pars = seq.parser();
            ASN1Integer modulus = (ASN1Integer) pars.readObject().toASN1Primitive();
            ASN1Integer publicEx = (ASN1Integer) pars.readObject().toASN1Primitive();

            // getPositiveValue reads each INTEGER as unsigned. The key is then rebuilt through
            // KeyFactory and X.509 encoding, so the result comes back in the 264-byte layout
            // written by formatPublicKey.
            final RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus.getPositiveValue(), publicEx.getPositiveValue());
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

            return KeyUtils.getBocPublicKey(new X509EncodedKeySpec(publicKey.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidKeySpecException(e);
        } catch (IOException e) {
            throw new InvalidKeySpecException(e);
        }
    }
}
