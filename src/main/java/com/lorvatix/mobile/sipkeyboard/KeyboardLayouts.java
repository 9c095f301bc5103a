/*
 * Turns KeyLayoutData's fractional key tables into pixel places for a keyboard of a given size: x
 * and width scale by the keyboard's width, y and height by its height. Each factory pairs a
 * layout's key codes with its scaled places, and passes the layout's per-key styles as both flags
 * and icon indexes. labelFor supplies the text a key shows.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * 键盘布局
 * 不同尺寸的布局，应对不同的屏幕兼容
 */
public final class KeyboardLayouts {
    private int width;
    private int height;
    /**
     * Parallel arrays: index i of each one describes the same key, in the order of the layout's
     * keyCodes.
     */
    float[] keyHeights;
    float[] keyWidths;
    int[] keyFlags;
    int[] keyIcons;
    float[] keyYs;
    int[] keyCodes;
    float[] keyXs;

    private KeyboardLayouts(int[] keyCodes, float[] keyXs, float[] keyYs, float[] keyWidths, float[] keyHeights, int[] keyFlags, int[] keyIcons, int width, int height) {
        this.keyCodes = keyCodes;
        this.keyXs = keyXs;
        this.keyYs = keyYs;
        this.keyWidths = keyWidths;
        this.keyHeights = keyHeights;
        this.keyFlags = keyFlags;
        this.keyIcons = keyIcons;
    }

    /**
     * 按照给定宽高获取适应的布局
     */
    public static KeyboardLayouts createQwertyLayout(int keyboardWidth, int keyboardHeight) {
        // For 'q' (index 10, row 1) at 1000 by 400 px: x = (0 + 0.003) × 1000 = 3, width = (0.1 −
        // 0.006) × 1000 = 94, y = (0.25 + 0.012) × 400 = 104.8, height = (0.25 − 0.024) × 400 =
        // 90.4.
        return new KeyboardLayouts(KeyLayoutData.QwertyLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.QwertyLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.QwertyLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.QwertyLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.QwertyLayout.keyHeights), KeyLayoutData.QwertyLayout.keyStyles(keyboardWidth), KeyLayoutData.QwertyLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }

    /**
     * 数字键盘
     */
    public static KeyboardLayouts createNumberLayout(int keyboardWidth, int keyboardHeight) {
        // Every key is a third of the width, including the last row, since its middle key gets (1
        // − 2/3) / 1; '0' starts at 1/3 + 0.003 of the width.
        return new KeyboardLayouts(KeyLayoutData.NumberLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.NumberLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.NumberLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.NumberLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.NumberLayout.keyHeights), KeyLayoutData.NumberLayout.keyStyles(keyboardWidth), KeyLayoutData.NumberLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }

    /**
     * 符号键盘
     */
    public static KeyboardLayouts createSymbolLayout(int keyboardWidth, int keyboardHeight) {
        // Rows 2 and 3 start 0.05 and 0.1 of the width in.
        return new KeyboardLayouts(KeyLayoutData.SymbolLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.SymbolLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.SymbolLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.SymbolLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.SymbolLayout.keyHeights), KeyLayoutData.SymbolLayout.keyStyles(keyboardWidth), KeyLayoutData.SymbolLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }

    /**
     * Text on a key: a character key shows its character, the symbol keys "#+=", the letter key
     * "ABC"; shift and delete show icons instead.
     */
    static String labelFor(int code) {
        // Codes from the space character up are characters; 10 (done) and the other negative codes
        // fall below it.
        if (code >= ' ') {
            return String.valueOf((char) code);
        }
        // Shift (-2), delete (-5) and done (10) get null here.
        return code == -3 || code == -15 ? "#+=" : code == -13 ? "ABC" : null;
    }
}
