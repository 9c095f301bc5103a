/*
 * Implements the asymmetric interface as flag-driven entry points: key generation, export of keys
 * into fixed-size byte layouts, and factories that turn key bytes back into signer, verifier,
 * encryptor and decryptor objects. Callers pair each Init method with its Data method:
 * BOC_SignInit then BOC_SignData, BOC_VerifyInit then BOC_VerifySign, BOC_EncryptInit then
 * BOC_EncryptData, BOC_DecryptInit then BOC_DecryptData. Flags and algids are matched by exact
 * value in switch statements, and key bytes given to the Init methods are parsed by KeyUtils. The
 * class keeps no state beyond constants, so one instance can serve every call.
 */
package com.alnelix.crypto.api.Asymmetric;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import com.alnelix.crypto.generators.SM2KeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;
import com.alnelix.crypto.params.SM2PrivateKeyParameters;
import com.alnelix.crypto.params.SM2PublicKeyParameters;
import com.alnelix.crypto.util.KeyUtils;
import com.alnelix.crypto.util.encoder.Hex;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class BocAsymmetricCrypt implements AsymmetricInterface{

    /**
     * Key-type flags accepted by BOC_GenKeyPair; any other value ends in NoSuchAlgorithmException.
     */
    public static final int KEY_SM2 = 0x31020256;           // SM2密钥
    public static final int KEY_RSA = 0x10321024;           // RSA密钥

    /**
     * Signature algids for BOC_SignInit and BOC_VerifyInit; each one selects a digest and whether
     * the key bytes are parsed as RSA or SM2.
     */
    public static final int SIG_RSA_MD5 = 0x0A000101;       // RSA_MD5签名  规范
    public static final int SIG_RSA_SHA1 = 0x0A000211;      // RSA_SHA1签名 规范
    public static final int SIG_RSA_SHA256 = 0x0A000213;    // RSA_SHA256签名 规范
    public static final int SIG_RSA_SHA512 = 0x0A000216;    // RSA_SHA512签名 规范
    public static final int SIG_SM2_SM3 = 0x0A001011;       // SM2_SM3签名 规范

    /**
     * Encryption algids for BOC_EncryptInit and BOC_DecryptInit; they are translated into the
     * separate padding constants of EncryptOperator and DecryptOperator, whose values differ from
     * these.
     */
    public static final int ID_SM2_NoPad = 0x31000021;         // SM2 无填充 规范
    public static final int ID_RSA_PKCS1 = 0x10401001;         // RSA之PKCS1填充
    public static final int ID_RSA_NoPad = 0x10401002;         // RSA之无填充
    public static final int ID_RSA_OAEP = 0x10401003  ;         // RSA之OAEP填充

    /**
     * Generates a key pair for the given flag; RSA accepts 1024 or 2048 bits and uses 2048 for any
     * other length, while SM2 accepts only 256 and throws otherwise.
     */
    @Override
    public AsymmetricKeyPair BOC_GenKeyPair(int flag, int length) throws NoSuchAlgorithmException{
        switch(flag){
            case KEY_RSA:
                // RSA分支
                AsymmetricCipherKeyPair keypair;
                // Example: a length of 4096 or 0 is replaced by 2048 here, so no error reaches the
                // caller.
                if((1024 == length) || (2048 == length)){

                }else{
                    // 默认使用2048bit密钥
                    length = 2048;
                }

                KeyPairGenerator kpg = null;

                // If the JCA has no RSA generator, the exception is printed and null is returned
                // instead of being thrown, so callers must handle a null pair.
                try {
                    kpg = KeyPairGenerator.getInstance("RSA");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    return null;
                }
                kpg.initialize(length,new SecureRandom());

                KeyPair javakey = kpg.generateKeyPair();

                // The JCA private key is copied field by field into Bouncy Castle CRT parameters;
                // the casts to RSAPrivateCrtKey need the provider to return a CRT key, otherwise a
                // ClassCastException is thrown.
                RSAPrivateKey prk = (RSAPrivateKey) javakey.getPrivate();
                RSAPrivateCrtKeyParameters prkcrt = new RSAPrivateCrtKeyParameters(prk.getModulus(),((RSAPrivateCrtKey) prk).getPublicExponent(),
                        prk.getPrivateExponent(), ((RSAPrivateCrtKey) prk).getPrimeP(),
                        ((RSAPrivateCrtKey) prk).getPrimeQ(), ((RSAPrivateCrtKey) prk).getPrimeExponentP(),
                        ((RSAPrivateCrtKey) prk).getPrimeExponentQ(),((RSAPrivateCrtKey) prk).getCrtCoefficient());

                RSAPublicKey pbk = (RSAPublicKey) javakey.getPublic();
                // false marks these parameters as a public key.
                RSAKeyParameters pbkpar = new RSAKeyParameters(false,pbk.getModulus(),pbk.getPublicExponent());

                // AsymmetricKeyPair tags this pair as RSA because the public parameter is
                // RSAKeyParameters.
                keypair =  new AsymmetricKeyPair(pbkpar,prkcrt);
                return (AsymmetricKeyPair) keypair;
            case KEY_SM2:
                // SM2分支
                if(256 != length){
                    // SM2只支持256位
                    throw new NoSuchAlgorithmException("SM2 support 256bits KEY only!");
                }
                // 生成密钥对
                SM2KeyPairGenerator skpg = new SM2KeyPairGenerator();
                skpg.init();
                SM2PublicKeyParameters bMBC_pbk;
                SM2PrivateKeyParameters bMBC_prk;
                // Keeps generating until the public point Q reports itself valid; new public and
                // private parameter objects are built from Q and D of each attempt, so only a pair
                // whose point passed the check is returned.
                for (;;) {
                    AsymmetricCipherKeyPair sm2kp = skpg.generateKeyPair();

                    bMBC_pbk = new SM2PublicKeyParameters(((SM2PublicKeyParameters) sm2kp.getPublic()).getQ());
                    bMBC_prk = new SM2PrivateKeyParameters(((SM2PrivateKeyParameters) sm2kp.getPrivate()).getD());
                    if (bMBC_pbk.getQ().isValid())
                        break;
                }
                // This pair is tagged SM2 by AsymmetricKeyPair, which the export methods rely on.
                return new AsymmetricKeyPair(bMBC_pbk,bMBC_prk);
        }

        // Reached by any flag not handled above, since both cases either return or throw.
        throw new NoSuchAlgorithmException("Flag unsupport!");
    }

    /**
     * Exports the public key; for RSA the layout is a 4-byte big-endian modulus bit length, the
     * modulus zero-padded to 256 bytes and a 4-byte exponent, 264 bytes in all. A pair tagged EC
     * gives null.
     */
    @Override
    public byte[] BOC_GetPublicKey(AsymmetricKeyPair keypair) {
        // The algorithm tag set by AsymmetricKeyPair picks the layout, compared without regard to
        // case.
        String alg = keypair.getAlgName();
        byte []key = null;
        if("RSA".equalsIgnoreCase(alg)){
            // RSA分支
            RSAKeyParameters pbk = (RSAKeyParameters)keypair.getPublic();
            // Example: a 2048-bit modulus with exponent 0x10001 gives hex 00000800, then 512 hex
            // digits of modulus, then 00010001. A 1024-bit modulus is left-padded with zeros to
            // the same 512 digits, so the layout length does not depend on key size.
            String pbkstr = String.format("%08X",pbk.getModulus().bitLength()
            )+String.format("%0512X",pbk.getModulus())+String.format("%08X",pbk.getExponent());
            key = Hex.decode(pbkstr);
        }else if("SM2".equalsIgnoreCase(alg)){
            // SM2分支：位长 + X坐标 + Y坐标
            byte[] fill_pub_key = new byte[132];
            // Fixed 132-byte layout: bytes 0-3 hold the bit length of the curve order N, X goes to
            // bytes 36-67 and Y to bytes 100-131, so each coordinate sits right-aligned in a
            // 64-byte slot whose first 32 bytes stay zero.
            SM2PublicKeyParameters pbk = (SM2PublicKeyParameters) keypair.getPublic();
            // Uncompressed point encoding is 0x04 followed by 32-byte X and 32-byte Y, which is
            // why the copies start at offsets 1 and 33.
            byte[] temp = pbk.getQ().getEncoded(false);

            // Example: a 256-bit order gives hex 00000100, decoded to bytes 00 00 01 00.
            System.arraycopy(Hex.decode(String.format("%08X",
                            pbk.getParameters().getN().bitLength())),
                            0,fill_pub_key,0,4);
            System.arraycopy(temp,1,fill_pub_key,36,32);
            System.arraycopy(temp,33,fill_pub_key,100,32);

            key = fill_pub_key;
        }
        return key;
    }

    /**
     * Exports the private key together with its public parts; for RSA the private half must be CRT
     * parameters as BOC_GenKeyPair builds, or the cast fails. A pair tagged EC gives null.
     */
    @Override
    public byte[] BOC_GetPrivateKey(AsymmetricKeyPair keypair) {
        String alg = keypair.getAlgName();
        byte []key = null;
        if("RSA".equalsIgnoreCase(alg)){
            // RSA分支
            RSAPrivateCrtKeyParameters prk = (RSAPrivateCrtKeyParameters)
                    (RSAKeyParameters) keypair.getPrivate();
            // RSA layout: 4-byte bit length, 256-byte modulus, 4-byte public exponent, 256-byte
            // private exponent, then P, Q, DP, DQ and QInv at 128 bytes each, 1160 bytes in total
            // whether the key is 1024 or 2048 bits.
            String prkstr = String.format("%08X",prk.getModulus().bitLength()
            )+String.format("%0512X",prk.getModulus())+String.format("%08X",
                            prk.getPublicExponent())+String.format("%0512X",prk.getExponent())+
                            String.format("%0256X",prk.getP())+
                            String.format("%0256X",prk.getQ())+
                            String.format("%0256X",prk.getDP())+
                            String.format("%0256X",prk.getDQ())+
                            String.format("%0256X",prk.getQInv());

            key = Hex.decode(prkstr);
        }else if("SM2".equalsIgnoreCase(alg)){
            // SM2分支：位长 + X坐标 + Y坐标 + 私钥D
            byte[] fill_pubandpri_key = new byte[196];
            // 196 bytes: the same 132-byte public layout as BOC_GetPublicKey, then D right-aligned
            // in bytes 164-195 with bytes 132-163 left zero.
            SM2PublicKeyParameters pbk = (SM2PublicKeyParameters) keypair.getPublic();
            byte[] temppub = pbk.getQ().getEncoded(false);

            // D is converted to hex by KeyUtils and decoded back to bytes; the copy below takes
            // its first 32 bytes.
            byte []temppri = Hex.decode(KeyUtils.Convert2HexString(
                    ((SM2PrivateKeyParameters) keypair.getPrivate()).getD()));

            System.arraycopy(Hex.decode(String.format("%08X",
                    pbk.getParameters().getN().bitLength())),
                    0,fill_pubandpri_key,0,4);

            System.arraycopy(temppub,1,fill_pubandpri_key,36,32);
            System.arraycopy(temppub,33,fill_pubandpri_key,100,32);
            System.arraycopy(temppri,0,fill_pubandpri_key,164,32);

            key = fill_pubandpri_key;
        }
        return key;
    }

    /**
     * Builds a signer: the four RSA ids pair the named digest with a private key parsed by
     * KeyUtils.getRsaPrivateKey, SIG_SM2_SM3 pairs SM3 with KeyUtils.getSM2PrivateKey, and any
     * other id throws.
     */
    @Override
    public SignOpreator BOC_SignInit(int algid, byte[] key) throws NoSuchAlgorithmException {
        SignOpreator sigobj = null;
        switch (algid) {
            case SIG_RSA_MD5:
                Digest digest_md5 = new MD5Digest();
                RSAKeyParameters rsa_par_md5 = KeyUtils.getRsaPrivateKey(key);
                sigobj = new SignOpreator(digest_md5,rsa_par_md5);
                break;
            case SIG_RSA_SHA1:
                Digest digest_sha1 = new SHA1Digest();
                RSAKeyParameters rsa_par_sha1 = KeyUtils.getRsaPrivateKey(key);
                sigobj = new SignOpreator(digest_sha1,rsa_par_sha1);
                break;
            case SIG_RSA_SHA256:
                Digest digest_sha256 = new SHA256Digest();
                RSAKeyParameters rsa_par_sha256 = KeyUtils.getRsaPrivateKey(key);
                sigobj = new SignOpreator(digest_sha256,rsa_par_sha256);
                break;
            case SIG_RSA_SHA512:
                Digest digest_sha512 = new SHA512Digest();
                RSAKeyParameters rsa_par_sha512 = KeyUtils.getRsaPrivateKey(key);
                sigobj = new SignOpreator(digest_sha512,rsa_par_sha512);
                break;
            case SIG_SM2_SM3:
                Digest digest_sm3 = new SM3Digest();
                SM2KeyParameters sm2_par_sm3 = KeyUtils.getSM2PrivateKey(key);
                sigobj = new SignOpreator(digest_sm3,sm2_par_sm3);
                break;
            default:
                throw new NoSuchAlgorithmException();
        }

        return sigobj;
    }

    /**
     * Signs the whole data in one call; SignOpreator returns null for null data or for a signing
     * failure.
     */
    @Override
    public byte[] BOC_SignData(SignOpreator signobj, byte[] data) {
        return signobj.Signer(data);
    }

    /**
     * Same mapping as BOC_SignInit but with public-key parsers; an unknown algid returns null
     * rather than throwing.
     */
    @Override
    public VerifyOpreator BOC_VerifyInit(int algid, byte[] key)  {
        VerifyOpreator verobj = null;
        switch (algid) {
            case SIG_RSA_MD5:
                Digest digest_md5 = new MD5Digest();
                RSAKeyParameters rsa_par_md5 = KeyUtils.getRsaPublicKey(key);
                verobj = new VerifyOpreator(digest_md5,rsa_par_md5);
                break;
            case SIG_RSA_SHA1:
                Digest digest_sha1 = new SHA1Digest();
                RSAKeyParameters rsa_par_sha1 = KeyUtils.getRsaPublicKey(key);
                verobj = new VerifyOpreator(digest_sha1,rsa_par_sha1);
                break;
            case SIG_RSA_SHA256:
                Digest digest_sha256 = new SHA256Digest();
                RSAKeyParameters rsa_par_sha256 = KeyUtils.getRsaPublicKey(key);
                verobj = new VerifyOpreator(digest_sha256,rsa_par_sha256);
                break;
            case SIG_RSA_SHA512:
                Digest digest_sha512 = new SHA512Digest();
                RSAKeyParameters rsa_par_sha512 = KeyUtils.getRsaPublicKey(key);
                verobj = new VerifyOpreator(digest_sha512,rsa_par_sha512);
                break;
            case SIG_SM2_SM3:
                Digest digest_sm3 = new SM3Digest();
                SM2KeyParameters sm2_par_sm3 = KeyUtils.getSM2PublicKey(key);
                verobj = new VerifyOpreator(digest_sm3,sm2_par_sm3);
                break;
            default:
                break;
        }

        return verobj;
    }

    /**
     * Feeds the data into the verifier and checks the signature, returning 0 when it verifies and
     * -1 otherwise.
     */
    @Override
    public int BOC_VerifySign(VerifyOpreator verobj, byte[] key, byte[] data, byte[] signature) {
        verobj.update(data);
        return verobj.Verify(signature);
    }

    /**
     * Builds an encryptor from public-key bytes, translating each ID_ algid to EncryptOperator's
     * matching padding constant; unknown ids throw.
     */
    @Override
    public EncryptOperator BOC_EncryptInit(int algid, byte[] key) throws NoSuchAlgorithmException {
        EncryptOperator encobj = null;
        byte[] keybyte;

        switch (algid) {
            case ID_SM2_NoPad:
                keybyte = key;
                SM2KeyParameters sm2_par = KeyUtils.getSM2PublicKey(keybyte);
                encobj = new EncryptOperator(sm2_par,EncryptOperator.PAD_SM2_NOPAD);
                break;
            case ID_RSA_PKCS1:
                keybyte = key;
                RSAKeyParameters rsa_par = KeyUtils.getRsaPublicKey(keybyte);

                encobj = new EncryptOperator(rsa_par,EncryptOperator.PAD_RSA_PKCS1);
                break;
            case ID_RSA_NoPad:
                keybyte = key;
                RSAKeyParameters rsa_par_nopad =  KeyUtils.getRsaPublicKey(keybyte);

                encobj = new EncryptOperator(rsa_par_nopad,EncryptOperator.PAD_RSA_NOPAD);
                break;
            case ID_RSA_OAEP:
                keybyte = key;
                RSAKeyParameters rsa_par_oaep = KeyUtils.getRsaPublicKey(keybyte);

                encobj = new EncryptOperator(rsa_par_oaep,EncryptOperator.PAD_RSA_OAEP);
                break;
            default:
                throw new NoSuchAlgorithmException();
        }

        return encobj;
    }

    /**
     * Encrypts the data as one block; InvalidCipherTextException and NoSuchAlgorithmException are
     * printed and yield null, while other runtime exceptions still propagate.
     */
    @Override
    public byte[] BOC_EncryptData(EncryptOperator encobj, byte[] data) {
        byte[] out = null;
        try {
            out = encobj.processBytes(data);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Same mapping as BOC_EncryptInit, but parses private-key bytes and uses DecryptOperator's
     * padding constants.
     */
    @Override
    public DecryptOperator BOC_DecryptInit(int algid, byte[] key) throws NoSuchAlgorithmException {
        DecryptOperator decobj = null;
        byte[] keybyte;

        switch (algid) {
            case ID_SM2_NoPad:
                keybyte = key;
                SM2KeyParameters sm2_par = KeyUtils.getSM2PrivateKey(keybyte);
                decobj = new DecryptOperator(sm2_par,DecryptOperator.PAD_SM2_NOPAD);
                break;
            case ID_RSA_PKCS1:
                keybyte = key;
                RSAKeyParameters rsa_par = KeyUtils.getRsaPrivateKey(keybyte);
                decobj = new DecryptOperator(rsa_par,DecryptOperator.PAD_RSA_PKCS1);
                break;
            case ID_RSA_NoPad:
                keybyte = key;
                RSAKeyParameters rsa_par_nopad =  KeyUtils.getRsaPrivateKey(keybyte);
                decobj = new DecryptOperator(rsa_par_nopad,DecryptOperator.PAD_RSA_NOPAD);
                break;
            case ID_RSA_OAEP:
                keybyte = key;
                RSAKeyParameters rsa_par_oaep = KeyUtils.getRsaPrivateKey(keybyte);
                decobj = new DecryptOperator(rsa_par_oaep,DecryptOperator.PAD_RSA_OAEP);
                break;
            default:
                throw new NoSuchAlgorithmException();
        }

        return decobj;
    }

    /**
     * Decrypts one block; a failed padding check or unsupported key or padding is printed and
     * yields null instead of an exception.
     */
    @Override
    public byte[] BOC_DecryptData(DecryptOperator decobj, byte[] data) {
        byte[] out = null;
        try {
            out = decobj.processBytes(data);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return out;
    }

}
