/*
 * Posts an event on the default EventBus telling subscribers whether to go on to bind another
 * device.
 */
package com.lanronia.base2home.device;

import org.greenrobot.eventbus.EventBus;

public class EventBindNextDevice {
    private EventBindNextDevice() {
    }
    public boolean bindNext;

    public static void postBindNextDevice(boolean bindNext) {
        EventBindNextDevice event = new EventBindNextDevice();
        event.bindNext = bindNext;
        EventBus.getDefault().post(event);
    }
}
