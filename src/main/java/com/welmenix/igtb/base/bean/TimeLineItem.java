package com.welmenix.igtb.base.bean;

/**
 * One step of a timeline: its title and description strings and whether it is done.
 */
public class TimeLineItem {

    private final int title;
    private final int describe;
    private final boolean done;

    public TimeLineItem(int title, int describe, boolean done) {
        this.title = title;
        this.describe = describe;
        this.done = done;
    }

    public int getTitle() {
        return title;
    }

    public int getDescribe() {
        return describe;
    }

    public boolean isDone() {
        return done;
    }
}
