/*
 * Carries a software version string over the default EventBus. postRead posts an event whose
 * version is null; postWrite posts one holding the given string, with write set true.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {
    private String softVersion;

    private EventSoftVersion(boolean write, boolean hasResult, byte command, byte proType) {
        // The base class's last argument is the inverse of hasResult.
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventSoftVersion(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, String softVersion) {
        EventSoftVersion event = new EventSoftVersion(true, hasResult, command, proType);
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }

    public String getSoftVersion() {
        return softVersion;
    }
}
