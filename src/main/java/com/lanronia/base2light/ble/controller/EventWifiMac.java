/*
 * Carries a Wi-Fi MAC address string over the default EventBus. Read events hold null; write
 * events hold the string exactly as passed.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventWifiMac extends AbsControllerEvent {
    private String macAddress;

    private EventWifiMac(boolean write, boolean hasResult, byte command, byte proType) {
        // The base class's last argument is fixed false.
        super(write, hasResult, command, proType, false);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventWifiMac(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, String macAddress) {
        EventWifiMac event = new EventWifiMac(true, hasResult, command, proType);
        event.macAddress = macAddress;
        EventBus.getDefault().post(event);
    }

    public String getMacAddress() {
        return macAddress;
    }
}
