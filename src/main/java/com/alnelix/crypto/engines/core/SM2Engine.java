package com.alnelix.crypto.engines.core;

import com.alnelix.crypto.params.SM2KeyParameters;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.security.SecureRandom;

/**
 * SM2 public-key encryption as an AsymmetricBlockCipher: the output is C1 || C3 || C2.
 */
public class SM2Engine extends org.bouncycastle.crypto.engines.SM2Engine implements AsymmetricBlockCipher {

    public SM2Engine() {
        super(Mode.C1C3C2);
    }

    @Override
    public void init(boolean forEncryption, CipherParameters param) {
        ECKeyParameters key = ((SM2KeyParameters) param).toECKeyParameters();
        super.init(forEncryption, forEncryption ? new ParametersWithRandom(key, new SecureRandom()) : key);
    }

    /** SM2 takes a message of any length in one block. */
    @Override
    public int getInputBlockSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getOutputBlockSize() {
        return Integer.MAX_VALUE;
    }
}
