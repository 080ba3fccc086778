/*
 * Posts a new, field-free DeviceDisconnect on the default EventBus as a signal. The private
 * constructor means only sendEvent creates one.
 */
package com.lanronia.base2light.ac.camera;

import org.greenrobot.eventbus.EventBus;

public class DeviceDisconnect {
    private DeviceDisconnect() {}

    public static void sendEvent() {
        EventBus.getDefault().post(new DeviceDisconnect());
    }
}
