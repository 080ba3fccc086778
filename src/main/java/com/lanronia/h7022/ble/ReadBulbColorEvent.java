package com.lanronia.h7022.ble;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries a single count through the default EventBus. The constructor is private, so instances
 * come only from post.
 */
public class ReadBulbColorEvent {
    private int count;

    private ReadBulbColorEvent(int count) {
        this.count = count;
    }

    public static void post(int count) {
        EventBus.getDefault().post(new ReadBulbColorEvent(count));
    }

    public int getCount() {
        return count;
    }
}
