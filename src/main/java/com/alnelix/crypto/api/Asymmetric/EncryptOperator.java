/*
 * Encrypts one block of data with an RSA or SM2 public key, mirroring DecryptOperator: the
 * constructor records key, algorithm tag and padding, and processBytes dispatches on the tag to a
 * newly built and initialised engine on each call. Unlike the decryption side, a null or
 * unrecognised key is reported on standard error at construction.
 */
package com.alnelix.crypto.api.Asymmetric;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import com.alnelix.crypto.engines.core.SM2Engine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;

import java.security.NoSuchAlgorithmException;

public class EncryptOperator {

    /**
     * Padding selectors passed in by BocAsymmetricCrypt; the RSA values equal DecryptOperator's,
     * but PAD_SM2_NOPAD does not, so each side must be given its own class's constant.
     */
    public static final int PAD_SM2_NOPAD = 0x013AAA11;     // SM2 无填充
    public static final int PAD_RSA_PKCS1 = 0x012AAA11;     // RSA之pkcs1填充
    public static final int PAD_RSA_NOPAD = 0x012AAA12;     // RSA无填充
    public static final int PAD_RSA_OAEP = 0x012AAA13;      // RSA之OAEP填充

    AsymmetricKeyParameter publickey = null;
    String AlgName = null;
    private int padding = 0;

    /**
     * A null or unknown key leaves AlgName null and padding 0; here the problem is only printed,
     * and the exception comes later from processBytes.
     */
    public EncryptOperator(AsymmetricKeyParameter publickey,int pading){
        if(publickey instanceof RSAKeyParameters){
            this.publickey = publickey;
            AlgName = "RSA";
            this.padding = pading;
        }else if(publickey instanceof SM2KeyParameters){
            this.publickey = publickey;
            AlgName = "SM2";
            this.padding = pading;
        }else{
            if(publickey == null){
                System.err.println("EncryptOperator::in key is null");
            }else{
                System.err.println("EncryptOperator::UnKnown Key Type");
                System.err.println(publickey.getClass());
            }
        }
    }

    public byte[] processBytes(byte[] in) throws InvalidCipherTextException, NoSuchAlgorithmException {
        if(AlgName == null){
            throw new NoSuchAlgorithmException("Key is null or of unknown type");
        }
        if(AlgName.equalsIgnoreCase("RSA")){
            return process_RSA_Bytes(in);
        }else if(AlgName.equalsIgnoreCase("SM2")){
            return process_SM2_Bytes(in);
        }
        return null;
    }

    private byte[] process_RSA_Bytes(byte[] in) throws InvalidCipherTextException, NoSuchAlgorithmException {
        if(in == null){
            throw new NullPointerException("Param data is null");
        }

        AsymmetricBlockCipher asymmEngine = new RSAEngine();

        switch (padding) {
            case PAD_RSA_PKCS1:
                // PKCS1Encoding and OAEPEncoding wrap the raw RSA engine and pad the input first;
                // NOPAD uses the bare engine, so the input must already be smaller than the
                // modulus.
                asymmEngine = new PKCS1Encoding(asymmEngine);
                break;
            case PAD_RSA_NOPAD:
                break;
            case PAD_RSA_OAEP:
                asymmEngine = new OAEPEncoding(asymmEngine);
                break;
            default:
                throw new NoSuchAlgorithmException();
        }

        // true puts the engine in encryption mode with the public key.
        asymmEngine.init(true, publickey);

        // Input is processed as a single block; with PKCS1 or OAEP the padding overhead lowers how
        // many bytes fit in it.
        return asymmEngine.processBlock(in, 0, in.length);
    }

    private byte[] process_SM2_Bytes(byte[] in) throws InvalidCipherTextException, NoSuchAlgorithmException {
        if(in == null){
            throw new NullPointerException("Param data is null");
        }

        AsymmetricBlockCipher asymmEngine = new SM2Engine();

        // SM2 accepts only PAD_SM2_NOPAD; any other value throws before the engine is initialised.
        if(padding == PAD_SM2_NOPAD){

        }else{
            throw new NoSuchAlgorithmException();
        }

        asymmEngine.init(true, publickey);
        return asymmEngine.processBlock(in, 0, in.length);
    }

}
