package com.alnelix.crypto.util;

/**
 * A text encoding of bytes.
 */
public interface Coder {

    String encode(byte[] a);

    byte[] decode(String value);
}
