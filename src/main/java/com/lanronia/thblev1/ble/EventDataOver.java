/*
 * Carries the two-byte data-over value; only post can create it, because the constructor is
 * private.
 */
package com.lanronia.thblev1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventDataOver {
    public int value;

    private EventDataOver() {
    }

    public static void post(int v) {
        EventDataOver event = new EventDataOver();
        event.value=v;
        EventBus.getDefault().post(event);
    }
}
