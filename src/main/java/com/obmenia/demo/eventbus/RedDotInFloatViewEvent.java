/*
 * Immutable event with one show flag; the tests see false posted when the user center closes.
 */
package com.obmenia.demo.eventbus;

public class RedDotInFloatViewEvent {
    private final boolean isShow;

    public RedDotInFloatViewEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
