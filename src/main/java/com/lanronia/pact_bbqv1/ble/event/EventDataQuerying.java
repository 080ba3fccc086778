/*
 * Posts a marker event with no payload on the default EventBus, so subscribers react to its type
 * alone; only send can create one.
 */
package com.lanronia.pact_bbqv1.ble.event;

import org.greenrobot.eventbus.EventBus;

public class EventDataQuerying {
    private EventDataQuerying() {
    }

    public static void send() {
        EventBus.getDefault().post(new EventDataQuerying());
    }
}
