package com.lorvatix.mobile.sipkeyboard;

/**
 * The keyboards' layout tables. Keys are listed in the order MainKeyboardView.findKeyAt hits them,
 * row by row in four rows a quarter of the height each; places are fractions of the keyboard's
 * width (x, width) and height (y, height), scaled to pixels by scale.
 */
final class KeyLayoutData {
    /** Shift key's labels for lower case, one upper-case letter and upper case kept. */
    static final String[] changeKeyboardLabels = {"小写", "大写", "锁定大写"};
    /** Delete key's labels. */
    static final String[] shiftLabels = {"删除", "长按连续删除"};

    /**
     * Key icons by style (0 none, 1 delete, 2 shift), each {normal or lower case, pressed or one
     * upper-case letter, upper case kept}: plain placeholders, one solid Base64 PNG each.
     */
    static final String[][] icons = {
            {null, null, null},
            {"iVBORw0KGgoAAAANSUhEUgAAAAwAAAAICAYAAADN5B7xAAAAFElEQVR42mOwcIz9TwpmGNVACw0AO7Kv4eaLcFQAAAAASUVORK5CYII=",
                    "iVBORw0KGgoAAAANSUhEUgAAAAwAAAAICAYAAADN5B7xAAAAFElEQVR42mPQLXj7nxTMMKqBFhoA1E/zYSTzgNwAAAAASUVORK5CYII=",
                    null},
            {"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPo6p/3Hx9mGBkKAE5/rYFBLhIKAAAAAElFTkSuQmCC",
                    "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQLXj7Hx9mGBkKAFCFokEnjnHKAAAAAElFTkSuQmCC",
                    "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mMQMcj7jw8zjAwFAHVhbEGN3o33AAAAAElFTkSuQmCC"}};

    private static final float GAP_X = 0.003f, GAP_Y = 0.012f;

    static float[] scale(int size, float[] fractions) {
        float[] scaled = new float[fractions.length];
        for (int i = 0; i < fractions.length; i++) {
            scaled[i] = fractions[i] * size;
        }
        return scaled;
    }

    /**
     * Places rows of keys keyWidth wide from each row's start; the last row has edgeWidth keys at
     * both ends and shares the rest between the keys in between. Returns {xs, ys, widths, heights},
     * each key drawn a small gap inside its cell.
     */
    private static float[][] place(int[] rowLengths, float[] rowStarts, float keyWidth, float edgeWidth) {
        int count = 0;
        for (int length : rowLengths) {
            count += length;
        }
        float[][] places = new float[4][count];
        int i = 0;
        for (int row = 0; row < rowLengths.length; row++) {
            float x = rowStarts[row];
            for (int k = 0; k < rowLengths[row]; k++, i++) {
                boolean last = row == rowLengths.length - 1;
                float w = !last ? keyWidth : k == 0 || k == rowLengths[row] - 1 ? edgeWidth
                        : (1 - 2 * edgeWidth) / (rowLengths[row] - 2);
                places[0][i] = x + GAP_X;
                places[1][i] = row / 4f + GAP_Y;
                places[2][i] = w - 2 * GAP_X;
                places[3][i] = 1 / 4f - 2 * GAP_Y;
                x += w;
            }
        }
        return places;
    }

    /** The same styles at every width: delete and shift draw their icons. */
    private static int[] styles(int[] keyCodes) {
        int[] styles = new int[keyCodes.length];
        for (int i = 0; i < keyCodes.length; i++) {
            styles[i] = keyCodes[i] == -5 ? 1 : keyCodes[i] == -2 ? 2 : 0;
        }
        return styles;
    }

    static final class QwertyLayout {
        static final int[] keyCodes = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
                'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
                'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', -3,
                -2, 'z', 'x', 'c', 'v', 'b', 'n', 'm', -5};
        private static final float[][] places = place(new int[]{10, 10, 10, 9}, new float[]{0, 0, 0, 0}, 0.1f, 0.15f);
        static final float[] keyXs = places[0], keyYs = places[1], keyWidths = places[2], keyHeights = places[3];

        static int[] keyStyles(int keyboardWidth) {
            return styles(keyCodes);
        }
    }

    static final class SymbolLayout {
        static final int[] keyCodes = {'!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
                '-', '_', '+', '{', '}', '[', ']', '<', '>',
                ':', ';', '"', '\'', ',', '.', '?', '=',
                -13, '/', '\\', '|', '~', '`', -5};
        private static final float[][] places = place(new int[]{10, 9, 8, 7}, new float[]{0, 0.05f, 0.1f, 0}, 0.1f, 0.15f);
        static final float[] keyXs = places[0], keyYs = places[1], keyWidths = places[2], keyHeights = places[3];

        static int[] keyStyles(int keyboardWidth) {
            return styles(keyCodes);
        }
    }

    /** '0' sits at index 10 between -15 (to symbols, login keyboards only) and delete. */
    static final class NumberLayout {
        static final int[] keyCodes = {'1', '2', '3', '4', '5', '6', '7', '8', '9', -15, '0', -5};
        private static final float[][] places = place(new int[]{3, 3, 3, 3}, new float[]{0, 0, 0, 0}, 1 / 3f, 1 / 3f);
        static final float[] keyXs = places[0], keyYs = places[1], keyWidths = places[2], keyHeights = places[3];

        static int[] keyStyles(int keyboardWidth) {
            return styles(keyCodes);
        }
    }
}
