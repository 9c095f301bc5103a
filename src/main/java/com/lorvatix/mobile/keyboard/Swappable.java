package com.lorvatix.mobile.keyboard;

/**
 * A key that a shuffle may exchange with another of its kind.
 */
public interface Swappable {
    void swapWith(Object other);
}
