/*
 * Broadcasts one int on the default EventBus; the private constructor leaves post as the only way
 * to build one, so value is always set before delivery.
 */
package com.lanronia.bbqmulti.ble.event;

import org.greenrobot.eventbus.EventBus;

public class EventDataOver {
    public int value;

    private EventDataOver() {

    }

    public static void post(int value) {
        EventDataOver eventDataOver = new EventDataOver();
        eventDataOver.value = value;
        EventBus.getDefault().post(eventDataOver);
    }
}
