/*
 * Produces lowercase hex hashes of byte input by three routes: an HMAC over Bouncy Castle's SM3
 * digest keyed by the caller, a plain Bouncy Castle SM3 digest, and with* helpers that turn bytes,
 * UTF-8 text, hex, Base64 or a whole file into bytes for doit. doit hands the bytes to BocDigests
 * rather than Bouncy Castle, so that route's output depends on that library.
 */
package com.welmenix.igtb.base.util.smutil.sm3;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import com.alnelix.crypto.api.BocDigests;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SM3Util {

    public static String sm3EncryString(byte[] key,byte[] input) throws UnsupportedEncodingException {
        KeyParameter keyParameter = new KeyParameter(key);
        org.bouncycastle.crypto.digests.SM3Digest sm3Digest = new org.bouncycastle.crypto.digests.SM3Digest();
        HMac mac = new HMac(sm3Digest);
        byte[] output = null;

        mac.init(keyParameter);
        mac.update(input, 0, input.length);
        // The buffer is sized from the MAC after init; with SM3 that is 32 bytes, giving 64 hex
        // characters.
        output = new byte[mac.getMacSize()];
        mac.doFinal(output, 0);

        String str = Hex.toHexString(output);
        return str;
    }

    /**
     * 直接加密
     *
     * @param input 输入数据
     * @return 摘要的十六进制字符串
     */
    public static String sm3EncryString(byte[] input) {
        byte[] output = null;
        org.bouncycastle.crypto.digests.SM3Digest sm3Digest = new org.bouncycastle.crypto.digests.SM3Digest();

        sm3Digest.update(input, 0, input.length);
        output = new byte[sm3Digest.getDigestSize()];
        sm3Digest.doFinal(output, 0);

        String str = Hex.toHexString(output);
        return str;
    }

    public static String withBytes(byte[] payload) {
        return doit(payload);
    }

    public static String withUTF8(String payload) {
        return doit(ByteString.encodeUtf8(payload).toByteArray());
    }

    public static String withHex(String payload) {
        // Odd-length or non-hex input makes decodeHex throw IllegalArgumentException.
        return doit(ByteString.decodeHex(payload).toByteArray());
    }

    public static String withBase64(String payload) {
        // Malformed Base64 makes decodeBase64 return null, so toByteArray then throws
        // NullPointerException.
        return doit(ByteString.decodeBase64(payload).toByteArray());
    }

    public static String withFile(File file) throws IOException  {
        BufferedSource doucmentBuffer = null;
        ByteString documentByteString = null;
        try {
            doucmentBuffer = Okio.buffer(Okio.source(file));
            // The whole file is read into memory before hashing; the finally block closes the
            // source even if reading fails, and does nothing if opening the file threw first.
            documentByteString = doucmentBuffer.readByteString();
            return doit(documentByteString.toByteArray());
        } finally {
            if (doucmentBuffer != null) {
                doucmentBuffer.close();
            }
        }
    }

    public static String withFile(String filePath) throws IOException {
        return withFile(new File(filePath));
    }

    private static String doit(byte[] data) {
        BocDigests bocSM3 = new BocDigests();
        // A new context is made on each call with selector 6, and the digest is computed in one
        // pass over all of data.
        Object pDigestCtx = bocSM3.BOC_DigestInit(6);
        byte[] t_digest = bocSM3.BOC_Digest(pDigestCtx, data);
        return Hex.toHexString(t_digest);
    }
}
