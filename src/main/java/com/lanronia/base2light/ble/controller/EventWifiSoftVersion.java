/*
 * Carries the Wi-Fi module's software version string through the default EventBus. postRead leaves
 * the version null, and postWrite stores the string it receives.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventWifiSoftVersion extends AbsControllerEvent {
    private String wifiSoftVersion;

    private EventWifiSoftVersion(boolean write, boolean hasResult, byte command, byte proType) {
        // Always passes false as the base class's last argument, whatever hasResult is.
        super(write, hasResult, command, proType, false);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventWifiSoftVersion(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, String wifiSoftVersion) {
        EventWifiSoftVersion event = new EventWifiSoftVersion(true, hasResult, command, proType);
        event.wifiSoftVersion = wifiSoftVersion;
        EventBus.getDefault().post(event);
    }

    public String getWifiSoftVersion() {
        return wifiSoftVersion;
    }
}
