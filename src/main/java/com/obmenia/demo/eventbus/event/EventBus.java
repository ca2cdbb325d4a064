/*
 * One lazily created bus, separate from greenrobot's own default bus, so posts and registrations
 * must both go through this class.
 */
package com.obmenia.demo.eventbus.event;

/**
 * SDK的事件总线，交给greenrobot EventBus处理
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static EventBus mInstance;

    public static EventBus getDefault() {
        if (mInstance == null) {
            mInstance = new EventBus();
        }
        return mInstance;
    }
}
