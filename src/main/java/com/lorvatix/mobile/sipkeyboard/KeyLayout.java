package com.lorvatix.mobile.sipkeyboard;

/**
 * 键盘布局
 * 不同尺寸的布局，应对不同的屏幕兼容
 */
public final class KeyLayout {
    private int width;
    private int height;
    private float[] keyHeights;
    private float[] keyWidths;
    private int[] keyFlags;
    private int[] keyIcons;
    private float[] keyYs;
    private int[] keyCodes;
    private float[] keyXs;

    /**
     * The arrays are stored by reference, not copied.
     */
    private KeyLayout(int[] keyCodes, float[] keyXs, float[] keyYs, float[] keyWidths, float[] keyHeights, int[] keyFlags, int[] keyIcons, int width, int height) {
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
    public static KeyLayout forQwerty(int keyboardWidth, int keyboardHeight) {
        // X positions and widths are scaled by keyboardWidth, Y positions and heights by
        // keyboardHeight. keyCodes comes from the QWERTY table unscaled. Both the flags and the
        // icons come from keyStyles(keyboardWidth).
        return new KeyLayout(KeyLayoutData.QwertyLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.QwertyLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.QwertyLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.QwertyLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.QwertyLayout.keyHeights), KeyLayoutData.QwertyLayout.keyStyles(keyboardWidth), KeyLayoutData.QwertyLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }

    /**
     * 数字键盘
     */
    public static KeyLayout forNumber(int keyboardWidth, int keyboardHeight) {
        // Same scaling as forQwerty, using the number table.
        return new KeyLayout(KeyLayoutData.NumberLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.NumberLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.NumberLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.NumberLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.NumberLayout.keyHeights), KeyLayoutData.NumberLayout.keyStyles(keyboardWidth), KeyLayoutData.NumberLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }

    /**
     * 符号键盘
     */
    public static KeyLayout forSymbol(int keyboardWidth, int keyboardHeight) {
        // Same scaling as forQwerty, using the symbol table.
        return new KeyLayout(KeyLayoutData.SymbolLayout.keyCodes, KeyLayoutData.scale(keyboardWidth, KeyLayoutData.SymbolLayout.keyXs), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.SymbolLayout.keyYs), KeyLayoutData.scale(keyboardWidth, KeyLayoutData.SymbolLayout.keyWidths), KeyLayoutData.scale(keyboardHeight, KeyLayoutData.SymbolLayout.keyHeights), KeyLayoutData.SymbolLayout.keyStyles(keyboardWidth), KeyLayoutData.SymbolLayout.keyStyles(keyboardWidth), keyboardWidth, keyboardHeight);
    }
}
