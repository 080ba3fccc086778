/*
 * Empty marker event posted on EventBus when a type-2 notification arrives; its arrival is the
 * whole message.
 */
package com.lanronia.thmultiblev1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {
    private EventDataQuerying() {}

    public static void post() {
        EventDataQuerying event = new EventDataQuerying();
        EventBus.getDefault().post(event);
    }
}
