package com.welmenix.igtb.base.util.smutil.sm3;

/**
 * The SM3 hash (GM/T 0004).
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {
}
