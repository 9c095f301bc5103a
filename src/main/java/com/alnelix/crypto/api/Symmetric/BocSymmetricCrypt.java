/*
 * Builds SM4 ciphers from BouncyCastle parts and runs one whole message through them at a time.
 * The Init methods choose mode and padding and key the cipher for one direction. Encrypt and
 * Decrypt then call process, which sizes the output, feeds all the data and finalises. Unknown ids
 * throw IllegalArgumentException, encrypt failures become IllegalStateException, and decrypt
 * failures become IllegalBlockSizeException.
 */
package com.alnelix.crypto.api.Symmetric;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.X923Padding;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

/**
 * The BOC symmetric API: SM4 in ECB or CBC mode with no, PKCS7, zero or ANSI X9.23 padding.
 */
public class BocSymmetricCrypt {

    /**
     * The only mechanism ids init accepts; any other value throws IllegalArgumentException.
     */
    public static final int MECH_SM4_ECB = 0x111001;
    public static final int MECH_SM4_CBC = 0x111002;

    /**
     * With PAD_NONE the input must be a whole number of 16-byte blocks, or doFinal throws
     * DataLengthException. BOC_Encrypt does not catch that exception.
     */
    public static final int PAD_NONE = 0x00;
    public static final int PAD_PKCS7 = 0x01;
    /**
     * Zero-byte padding strips trailing zero bytes on decrypt, so plaintext that ends in 0x00
     * comes back shorter.
     */
    public static final int PAD_ZEROS = 0x03;
    public static final int PAD_ANSIX923 = 0x04;

    /**
     * BouncyCastle resets the cipher after doFinal, so one context can take further whole messages
     * with the same key and IV.
     */
    public BufferedBlockCipher BOC_EncryptInit(int mechanism, int padding, byte[] key, byte[] iv) {
        return init(true, mechanism, padding, key, iv);
    }

    public BufferedBlockCipher BOC_DecryptInit(int mechanism, int padding, byte[] key, byte[] iv) {
        return init(false, mechanism, padding, key, iv);
    }

    public byte[] BOC_Encrypt(BufferedBlockCipher ctx, byte[] data) {
        try {
            return process(ctx, data);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 20-byte ciphertext fails with DataLengthException, and bad padding fails with
     * InvalidCipherTextException. Both become IllegalBlockSizeException with the original as
     * cause.
     */
    public byte[] BOC_Decrypt(BufferedBlockCipher ctx, byte[] data) throws IllegalBlockSizeException {
        try {
            return process(ctx, data);
        } catch (InvalidCipherTextException | DataLengthException e) {
            throw (IllegalBlockSizeException) new IllegalBlockSizeException(e.getMessage()).initCause(e);
        }
    }

    /**
     * Key and IV lengths are not checked here. cipher.init rejects an SM4 key that is not 16
     * bytes, and in CBC an IV that is not 16 bytes.
     */
    private static BufferedBlockCipher init(boolean encrypt, int mechanism, int padding, byte[] key, byte[] iv) {
        BlockCipher engine = new SM4Engine();
        CipherParameters params = new KeyParameter(key);
        // Only CBC wraps the engine and adds the IV, so in ECB the iv argument is ignored and may
        // be null.
        if (mechanism == MECH_SM4_CBC) {
            engine = CBCBlockCipher.newInstance(engine);
            params = new ParametersWithIV(params, iv);
        } else if (mechanism != MECH_SM4_ECB) {
            throw new IllegalArgumentException("Unsupported mechanism " + mechanism);
        }
        BufferedBlockCipher cipher;
        switch (padding) {
            case PAD_NONE:
                cipher = new DefaultBufferedBlockCipher(engine);
                break;
            case PAD_PKCS7:
                cipher = new PaddedBufferedBlockCipher(engine, new PKCS7Padding());
                break;
            case PAD_ZEROS:
                cipher = new PaddedBufferedBlockCipher(engine, new ZeroBytePadding());
                break;
            case PAD_ANSIX923:
                cipher = new PaddedBufferedBlockCipher(engine, new X923Padding());
                break;
            default:
                throw new IllegalArgumentException("Unsupported padding " + padding);
        }
        cipher.init(encrypt, params);
        return cipher;
    }

    private static byte[] process(BufferedBlockCipher cipher, byte[] data) throws InvalidCipherTextException {
        // getOutputSize gives an upper bound, not the exact length. Encrypting 20 bytes with PKCS7
        // gives 32, and on decrypt it counts the padding that will be removed.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        // doFinal writes after the bytes processBytes produced and adds the last block or strips
        // the padding, so the sum is the real length.
        len += cipher.doFinal(out, len);
        // Trims the buffer to that length. Decrypting 32 bytes of PKCS7 data that held 20 returns
        // 20 bytes, not 32.
        return Arrays.copyOf(out, len);
    }
}
