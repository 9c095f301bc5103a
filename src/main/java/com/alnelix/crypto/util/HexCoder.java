/*
 * Converts byte arrays to lowercase hex text and back, with an optional separator between byte
 * pairs. Encoding emits two digits per byte. Decoding first strips every occurrence of the
 * separator, then compacts out spaces, tabs and line breaks in place. Odd-length or non-hex input
 * makes decode return null.
 */
package com.alnelix.crypto.util;

public final class HexCoder implements Coder {
    /**
     * Indexed by a nibble value from 0 to 15, so encode only ever produces lowercase digits.
     */
    private static final char[] hexchars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @Override
    public String encode(byte[] a) {
        return encode(a, null);
    }

    /**
     * The separator goes only between bytes, never after the last: {0x1f, 0xa0} with ":" gives
     * "1f:a0", a null separator gives "1fa0", and an empty array gives "".
     */
    public String encode(byte[] a, String separator) {
        if (a == null) return null;
        int len = a.length * 2;

        StringBuffer sb;
        if (len == 0) return "";
        sb = new StringBuffer(len);

        for (int i = 0; i < a.length; i++) {
            // The unsigned shift and 0xF mask pick the high nibble despite sign extension: byte
            // 0xa0 becomes int 0xFFFFFFA0, and shifting right by 4 then masking with 0xF gives
            // 0xA.
            sb.append(hexchars[(a[i] >>> 4) & 0xF]);
            sb.append(hexchars[a[i] & 0xF]);
            if (separator != null && i < a.length - 1)
                sb.append(separator);
        }
        return sb.toString();
    }

    @Override
    public byte[] decode(String hexValue) {
        return decode(hexValue, "");
    }

    public byte[] decode(String hexValue, String separator) {
        if (hexValue == null) return null;
        // Removes matches from the right one at a time, so "1f:a0:00" with ":" becomes "1f:a000"
        // and then "1fa000".
        while (true) {
            int ind = hexValue.lastIndexOf(separator);
            // an empty separator is always found, so there is nothing to strip
            if (ind == -1 || separator.isEmpty())
                break;
            hexValue = hexValue.substring(0, ind) + hexValue.substring(ind + separator.length());
        }
        char[] hexData = hexValue.toCharArray();

        int dataLen = removeWhiteSpace(hexData);
        if (dataLen % 2 != 0) {
            return null;
        }
        dataLen /= 2;

        if (dataLen == 0) return new byte[0];
        byte[] byteData = new byte[dataLen];
        int iDat = 0, iHex = 0;

        while (iDat < dataLen) {
            int i, j;
            i = toData(hexData[iHex++]);
            if (i == -1)
                return null;
            j = toData(hexData[iHex++]);
            if (j == -1)
                return null;

            // Puts the first digit in the upper nibble: 'a','0' gives (10 << 4) + 0 = 160, which
            // is stored as byte -96.
            byteData[iDat++] = (byte) ((i << 4) + j);
        }
        return byteData;
    }

    protected static int removeWhiteSpace(char[] data) {
        if (data == null)
            return 0;

        int count = 0;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhiteSpace(data[i]))
                data[count++] = data[i];
        }

        return count;
    }

    protected static boolean isWhiteSpace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    protected static int toData(char ch) {
        int d;

        if (ch >= '0' && ch <= '9')
            d = ch - '0';
        else if (ch >= 'a' && ch <= 'f')
            d = ch - 'a' + 10;
        else if (ch >= 'A' && ch <= 'F')
            d = ch - 'A' + 10;
        else {
            d = -1;
        }
        return d;
    }
}
