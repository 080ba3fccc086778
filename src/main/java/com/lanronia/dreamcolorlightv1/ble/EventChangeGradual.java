/*
 * Posts a plain EventBus message carrying one enabled flag. Because the constructor is private,
 * post is the only way to create one.
 */
package com.lanronia.dreamcolorlightv1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    public boolean enabled;

    private EventChangeGradual() {
    }

    public static void post(boolean enabled) {
        EventChangeGradual event = new EventChangeGradual();
        event.enabled = enabled;

        EventBus.getDefault().post(event);
    }
}
