/*
 * Posts a payload-free event on the default EventBus, usable only as a signal.
 */
package com.lanronia.base2home.device;

import org.greenrobot.eventbus.EventBus;

public class EventSmartHomeResult {
    private EventSmartHomeResult() {
    }

    public static void postSmartHomeResult() {
        EventBus.getDefault().post(new EventSmartHomeResult());
    }
}
