/*
 * Posts a connected flag on the default EventBus; instances are only created through post.
 */
package com.lanronia.base2light.ac.effect;

import org.greenrobot.eventbus.EventBus;

public class EventTryConnectDevice {
    public boolean connected;

    private EventTryConnectDevice(boolean connected) {
        this.connected = connected;
    }

    public static void post(boolean connected) {
        EventBus.getDefault().post(new EventTryConnectDevice(connected));
    }
}
