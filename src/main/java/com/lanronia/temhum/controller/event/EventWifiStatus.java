/*
 * Event that carries a connected flag and an int status beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventWifiStatus extends AbsControllerEvent {
    private boolean connected;
    private int status;

    public EventWifiStatus(boolean result, boolean write, byte type, boolean connected, int status) {
        super(result, write, type);
        this.connected = connected;
        this.status = status;
    }

    private EventWifiStatus(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event with connected false, status 0 and result false, because the private
     * constructor sets none of them; only the public constructor fills them in.
     */
    public static void sendEventWifiStatus(boolean write, byte type) {
        EventBus.getDefault().post(new EventWifiStatus(write, type));
    }

    public int getStatus() {
        return status;
    }

    public boolean isConnected() {
        return connected;
    }
}
