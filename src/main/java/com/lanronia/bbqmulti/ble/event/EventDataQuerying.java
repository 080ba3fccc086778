/*
 * Posts a field-less marker event on the default EventBus; post is the only way to create one.
 */
package com.lanronia.bbqmulti.ble.event;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {
    private EventDataQuerying() {

    }

    public static void post() {
        EventBus.getDefault().post(new EventDataQuerying());
    }
}
