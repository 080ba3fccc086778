/*
 * Posts a plain EventBus message carrying one enabled flag. Because the constructor is private,
 * post is the only way to create one.
 */
package com.lanronia.dreamcolorlightv1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeLimit {
    public boolean enabled;

    private EventChangeLimit() {
    }

    public static void post(boolean enabled) {
        EventChangeLimit event = new EventChangeLimit();
        event.enabled = enabled;

        EventBus.getDefault().post(event);
    }
}
