/*
 * Decodes hex text to bytes, using a new HexCoder on each call.
 */
package com.alnelix.crypto.util.encoder;

import com.alnelix.crypto.util.HexCoder;

public final class Hex {

    public static byte[] decode(String data) {
        return new HexCoder().decode(data);
    }
}
