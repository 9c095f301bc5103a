package com.lorvatix.mobile.keyboard;

import android.view.MotionEvent;

/**
 * Turns a touch on the keyboard view into a row and a column of equal cells.
 */
public final class KeyHitTester {

    /** Row of the touch in rows equal rows; a touch above or below the view gives a row outside 0..rows-1. */
    public static int getRowIndex(int rows, int height, MotionEvent event) {
        return (int) Math.floor(event.getY() * rows / height);
    }

    /** Column of the touch in cells colWidth wide that start at startX; past width counts as the last column. */
    public static int getColumnIndex(int colWidth, int startX, int width, MotionEvent event) {
        return (int) Math.floor((Math.min(event.getX(), width - 1) - startX) / colWidth);
    }
}
