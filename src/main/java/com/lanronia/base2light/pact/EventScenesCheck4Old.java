/*
 * Carries a single string value, and post wraps it in a new instance and publishes it on the
 * default EventBus.
 */
package com.lanronia.base2light.pact;

import org.greenrobot.eventbus.EventBus;

public class EventScenesCheck4Old {
    public String value;

    private EventScenesCheck4Old() {
    }

    public static void post(String value) {
        EventScenesCheck4Old event = new EventScenesCheck4Old();
        event.value = value;
        EventBus.getDefault().post(event);
    }
}
