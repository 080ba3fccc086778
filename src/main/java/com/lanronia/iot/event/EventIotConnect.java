/*
 * Posts IoT connection state changes on the default EventBus as events whose status is fixed at
 * creation and set only through post.
 */
package com.lanronia.iot.event;

import org.greenrobot.eventbus.EventBus;

public class EventIotConnect {
    private Status status;

    /**
     * Reconnecting and Error have no query method, so for those two statuses all four is-methods
     * return false.
     */
    public enum Status {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting,

        Error,
        NoInit,
    }

    private EventIotConnect(Status status) {
        this.status = status;
    }

    public static void post(Status status) {
        EventIotConnect event = new EventIotConnect(status);
        EventBus.getDefault().post(event);
    }

    public boolean isConnected() {
        return Status.Connected.equals(status);
    }

    public boolean isConnecting() {
        return Status.Connecting.equals(status);
    }

    public boolean isConnectionLost() {
        return Status.ConnectionLost.equals(status);
    }

    public boolean isNoInit() {
        return Status.NoInit.equals(status);
    }
}
