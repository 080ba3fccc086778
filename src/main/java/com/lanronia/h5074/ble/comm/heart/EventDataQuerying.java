/*
 * Empty marker posted on the default EventBus when a data-querying report arrives.
 */
package com.lanronia.h5074.ble.comm.heart;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {
    private EventDataQuerying() {
    }

    static void post() {
        EventBus.getDefault().post(new EventDataQuerying());
    }
}
