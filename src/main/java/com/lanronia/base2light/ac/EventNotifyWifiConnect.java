/*
 * Bus event carrying whether Wi-Fi is connected; the private constructor means instances come only
 * from notifyWifiConnect, which posts one to the default EventBus.
 */
package com.lanronia.base2light.ac;

import org.greenrobot.eventbus.EventBus;

public class EventNotifyWifiConnect {
    private boolean connected;

    private EventNotifyWifiConnect(boolean connected) {
        this.connected = connected;
    }

    public static void notifyWifiConnect(boolean connected) {
        EventBus.getDefault().post(new EventNotifyWifiConnect(connected));
    }

    public boolean getConnected() {
        return connected;
    }
}
