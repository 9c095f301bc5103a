/*
 * Each operation takes two steps. An Init call binds an algorithm id and key bytes to an operator
 * object, and the matching data call then uses that operator. Key pairs come from BOC_GenKeyPair
 * and are exported as bytes for those Init calls.
 */
package com.alnelix.crypto.api.Asymmetric;

import java.security.NoSuchAlgorithmException;

/**
 * The BOC asymmetric API: RSA and SM2 keys, signatures and encryption.
 */
public interface AsymmetricInterface {

    /**
     * The flag picks the key type and length its size.
     */
    AsymmetricKeyPair BOC_GenKeyPair(int flag, int length) throws NoSuchAlgorithmException;

    byte[] BOC_GetPublicKey(AsymmetricKeyPair keypair);

    byte[] BOC_GetPrivateKey(AsymmetricKeyPair keypair);

    SignOpreator BOC_SignInit(int algid, byte[] key) throws NoSuchAlgorithmException;

    byte[] BOC_SignData(SignOpreator signobj, byte[] data);

    VerifyOpreator BOC_VerifyInit(int algid, byte[] key);

    /**
     * Returns an int status rather than a boolean.
     */
    int BOC_VerifySign(VerifyOpreator verobj, byte[] key, byte[] data, byte[] signature);

    EncryptOperator BOC_EncryptInit(int algid, byte[] key) throws NoSuchAlgorithmException;

    byte[] BOC_EncryptData(EncryptOperator encobj, byte[] data);

    DecryptOperator BOC_DecryptInit(int algid, byte[] key) throws NoSuchAlgorithmException;

    byte[] BOC_DecryptData(DecryptOperator decobj, byte[] data);
}
