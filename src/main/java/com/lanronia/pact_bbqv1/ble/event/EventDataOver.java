/*
 * Carries one int through the default EventBus; the private constructor leaves send as the only
 * way to create an instance.
 */
package com.lanronia.pact_bbqv1.ble.event;

import org.greenrobot.eventbus.EventBus;

public class EventDataOver {
    public int value;

    private EventDataOver() {
    }

    public static void send(int value) {
        EventDataOver e = new EventDataOver();
        e.value = value;
        EventBus.getDefault().post(e);
    }
}
