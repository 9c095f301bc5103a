/*
 * Process-wide RxEventBus created lazily on the first getInstance; the private constructor blocks
 * other instances.
 */
package com.welmenix.igtb.base.eventbus;

public class BocEventBus extends RxEventBus {

    private static BocEventBus instance;

    public static BocEventBus getInstance() {
        if (instance == null) {
            instance = new BocEventBus();
        }
        return instance;
    }

    private BocEventBus() {

    }
}
