/*
 * Converts hex text to bytes and back through Bouncy Castle's Hex encoder; the output is lower
 * case.
 */
package com.welmenix.igtb.base.util;

import org.bouncycastle.util.encoders.Hex;

public class HexUtils {

    public static byte[] decodeHex(char[] data) {
        return Hex.decode(new String(data));
    }

    public static String encodeHexStr(byte[] data) {
        return Hex.toHexString(data);
    }
}
