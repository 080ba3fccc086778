/*
 * Posts an event with no fields on the default EventBus to signal that a group device's connection
 * changed.
 */
package com.lanronia.base2light.group;

import org.greenrobot.eventbus.EventBus;

public class EventGroupDeviceConnectChange {
    private EventGroupDeviceConnectChange() {
    }

    public static void post() {
        EventBus.getDefault().post(new EventGroupDeviceConnectChange());
    }

}
