/*
 * Carries a requested night-mode flag; post wraps it in a new event and sends it on the default
 * EventBus.
 */
package com.lanronia.plugv1.iot;

import org.greenrobot.eventbus.EventBus;

public class EventSetNightMode {

    private boolean enabled;

    public EventSetNightMode(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public static void post(boolean enabled) {
        EventBus.getDefault().post(new EventSetNightMode(enabled));
    }
}
