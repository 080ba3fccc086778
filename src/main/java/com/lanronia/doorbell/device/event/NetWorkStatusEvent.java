/*
 * Wraps one connected flag fixed at construction. post() hands a caller-built instance to the
 * default EventBus, and getConnected reads the flag back.
 */
package com.lanronia.doorbell.device.event;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStatusEvent {
    private boolean connected;

    public NetWorkStatusEvent(boolean connected) {
        this.connected = connected;
    }

    public static void post(NetWorkStatusEvent event) {
        EventBus.getDefault().post(event);
    }

    public boolean getConnected() {
        return connected;
    }
}
