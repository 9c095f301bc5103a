package com.alnelix.crypto.api;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * The BOC digest API: a context for a mechanism, then one digest of the data.
 */
public class BocDigests {

    public static final int MECH_SM3 = 0x06;

    public Object BOC_DigestInit(int mechanism) {
        if (mechanism == MECH_SM3) {
            return new SM3Digest();
        }
        throw new IllegalArgumentException("Unsupported digest mechanism " + mechanism);
    }

    public byte[] BOC_Digest(Object ctx, byte[] data) {
        Digest digest = (Digest) ctx;
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
