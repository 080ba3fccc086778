/*
 * Broadcasts whether gradual change is enabled to EventBus subscribers; instances come only from
 * post, which uses the default bus.
 */
package com.lanronia.straightfloorlamp.ble;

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
