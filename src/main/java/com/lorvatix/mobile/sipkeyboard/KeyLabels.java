/*
 * Maps integer key codes to the one-character labels drawn on keys. getKeyLabel tests the code
 * against consecutive ranges bounded by the static keyCode fields. It then indexes the matching
 * row array by subtracting that row's first code, so each array position must line up with exactly
 * one code. Digits come from arithmetic rather than from an array, letters can be upper-cased, and
 * a code outside every range yields an empty string. Two public color constants are also exposed.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.Color;

import java.util.Locale;

public final class KeyLabels {
    private static int unusedInt;
    private static int keyCode990 = 0x3de;
    private static int keyCode991 = 0x3df;
    private static int keyCode992 = 0x3e0;

    private static int keyCode1000 = 0x3e8;
    private static int keyCode1001 = 0x3e9;
    private static int keyCode1002 = 0x3ea;
    private static int keyCode1003 = 0x3eb;
    private static int keyCode1004 = 0x3ec;
    private static int keyCode1005 = 0x3ed;
    private static int keyCode1006 = 0x3ee;
    private static int keyCode1007 = 0x3ef;
    private static int keyCode1008 = 0x3f0;
    private static int keyCode1009 = 0x3f1;
    private static int keyCode1010 = 0x3f2;

    private static int keyCode1011 = 0x3f3; //字母
    private static int keyCode1012 = 0x3f4;
    private static int keyCode1013 = 0x3f5;
    private static int keyCode10014 = 10014;

    private static int colorRed = Color.RED;
    private static int colorWhite = Color.WHITE;
    private static int colorBlack = Color.BLACK;

    static {
        Color.parseColor("#E3E3E3");
        Color.parseColor("#333333");
        Color.parseColor("#C8CACE");
    }

    /**
     * Parsed once when the class loads; Color.parseColor turns a #RRGGBB string into an opaque
     * ARGB int.
     */
    public static final int colorPureWhite = Color.parseColor("#FFFFFF");
    public static final int colorKeyGray = Color.parseColor("#C8CACE");

    static {
        Color.parseColor("#B3B3B3");
    }

    private static int keyCode1015 = 0x3f7;
    private static int keyCode1016 = 0x3f8;

    private static int keyCode1017 = 0x3f9;
    private static int keyCode1018 = 0x3fa;
    private static int keyCode1019 = 0x3fb;
    private static int keyCode1020 = 0x3fc;
    private static int keyCode1021 = 0x3fd;
    private static int keyCode1022 = 0x3fe;
    private static int keyCode1023 = 0x3ff;
    private static int keyCode1024 = 0x400;
    private static int keyCode1025 = 0x401;
    private static int keyCode1026 = 0x402;

    private static int keyCode1027 = 0x403; //符号
    private static int keyCode1037 = 0x40d; //符号
    private static int keyCode1046 = 0x416; //符号
    private static int keyCode1055 = 0x41f;

    private static int keyCode100 = 100;
    private static int keyCode101 = 101;
    private static int keyCode102 = 102;
    private static int keyCode105 = 105;
    private static int keyCode106 = 106;
    private static int keyCode107 = 107;
    private static int keyCode108 = 108;
    private static int keyCode109 = 109;


    private static int keyCode1999 = 1999;
    private static int scratchInt1;
    private static int scratchInt2;
    private static int scratchInt3;
    /**
     * Index i of each letter row is the label for that row's first code plus i: rowQwerty starts
     * at keyCode1001, rowAsdf at keyCode1011 and rowZxcv at keyCode1020. Reordering an array
     * therefore changes which code shows which label.
     */
    private static char[] rowQwerty = {'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'};
    private static char[] rowAsdf = {'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l'};
    private static char[] rowZxcv = {'z', 'x', 'c', 'v', 'b', 'n', 'm'};
    //符号键盘
    private static char[] rowSymbols1 = {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')'};
    /**
     * The symbol rows start at keyCode1027, keyCode1037, keyCode1046 and keyCode1055 in turn, and
     * each is indexed by the code minus its start.
     */
    private static char[] rowSymbols2 = {'-', '_', '+', '{', '}', '[', ']', '<', '>'};
    private static char[] rowSymbols3 = {':', ';', '"', '\'', ',', '.', '?', '='};
    private static char[] rowSymbols4 = {'/', '\\', '|', '~', '`'};
    /**
     * Exclusive end of the last symbol row. The outer symbol test includes this value, but no
     * inner branch matches it, so this exact code falls through to the empty string.
     */
    private static int keyCodeLimit = 0x424;

    public KeyLabels() {

    }

    /**
     * Returns "" for any code outside the ranges below. isUpper affects letters only, because
     * digits and symbols return before the case step.
     */
    private static String getKeyLabel(int keyCode, boolean isUpper) {
        if (keyCode >= keyCode991 && keyCode <= keyCode1000) {
            // 48 is the char code of '0', so keyCode991 gives "0". For example, 995 gives 995 -
            // 991 + 48 = 52, which is "4", and keyCode1000 gives "9".
            return String.valueOf(Character.valueOf((char) (keyCode - keyCode991 + 48)));
        }
        String label = "";
        if (keyCode >= keyCode1001 && keyCode <= keyCode1026) {
            //字母键
            if (keyCode >= keyCode1001 && keyCode <= keyCode1010) {
                // For example, 1003 - 1001 = 2 picks 'e'. In the last letter branch, 1026 - 1020 =
                // 6 picks 'm'.
                label = String.valueOf(rowQwerty[keyCode - 1001]);

            } else if (keyCode >= keyCode1011 && keyCode <= keyCode1019) {
                label = String.valueOf(rowAsdf[keyCode - 1011]);

            } else if (keyCode >= keyCode1020 && keyCode <= keyCode1026) {
                label = String.valueOf(rowZxcv[keyCode - 1020]);
            }

            if (isUpper) {
                // Casing follows the device's default locale, so results can differ by locale; in
                // Turkish, 'i' becomes a dotted capital I.
                label = label.toUpperCase(Locale.getDefault());
            }
            return label;
        } else if (keyCode >= keyCode1027 && keyCode <= keyCodeLimit) {
            //字符键
            if (keyCode >= keyCode1027 && keyCode < keyCode1037) {
                return String.valueOf(rowSymbols1[keyCode - 1027]);

            } else if (keyCode >= keyCode1037 && keyCode < keyCode1046) {
                return String.valueOf(rowSymbols2[keyCode - 1037]);

            } else if (keyCode >= keyCode1046 && keyCode < keyCode1055) {
                return String.valueOf(rowSymbols3[keyCode - 1046]);

            } else if (keyCode >= keyCode1055 && keyCode < keyCodeLimit) {
                return String.valueOf(rowSymbols4[keyCode - 1055]);
            }
        }
        return "";
    }


}
