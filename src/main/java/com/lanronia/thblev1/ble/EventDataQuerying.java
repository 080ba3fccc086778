/*
 * A field-less signal event; post is the only way to create and send it.
 */
package com.lanronia.thblev1.ble;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {
    private EventDataQuerying() {
    }

    public static void post() {
        EventDataQuerying event = new EventDataQuerying();
        EventBus.getDefault().post(event);
    }
}
