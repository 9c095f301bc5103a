package com.lorvatix.mobile.keyboard;

/**
 * Supplies a freshly built value on each call.
 */
public interface ValueSupplier {
    Object get();
}
