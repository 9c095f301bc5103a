package com.welmenix.bocsoft.phone.baseapp.support;

/**
 * Settings of the fragment stack: whether the stack is shown for debugging (NONE, or LOG to the
 * debug log).
 */
public class Fragmentation {

    public static final int NONE = 0;
    public static final int LOG = 1;

    private static final Fragmentation DEFAULT = new Fragmentation();

    private int mode = NONE;

    public static Fragmentation getDefault() {
        return DEFAULT;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
