/*
 * Carries the Wi-Fi module's hardware version string over the default EventBus. postRead posts the
 * event with a null version, and postWrite posts it with the given string.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventWifiHardVersion extends AbsControllerEvent {
    private String wifiHardVersion;

    private EventWifiHardVersion(boolean write, boolean hasResult, byte command, byte proType) {
        // The base class's last argument is always false, unlike EventHardVersion, where it
        // follows !hasResult.
        super(write, hasResult, command, proType, false);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventWifiHardVersion(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, String wifiHardVersion) {
        EventWifiHardVersion event = new EventWifiHardVersion(true, hasResult, command, proType);
        event.wifiHardVersion = wifiHardVersion;
        EventBus.getDefault().post(event);
    }

    public String getWifiHardVersion() {
        return wifiHardVersion;
    }
}
