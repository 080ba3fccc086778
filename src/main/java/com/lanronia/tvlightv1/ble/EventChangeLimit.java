/*
 * EventBus message carrying a new limit on/off state; the constructor is private, so post() is the
 * only way to create one.
 */
package com.lanronia.tvlightv1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeLimit {
    public boolean enabled;

    public static void post(boolean enabled) {
        EventChangeLimit event = new EventChangeLimit();
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }

    private EventChangeLimit() {
    }
}
