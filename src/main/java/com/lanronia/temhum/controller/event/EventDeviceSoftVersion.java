/*
 * Event that carries a software version string beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceSoftVersion extends AbsControllerEvent {
    private String softVersion;

    public EventDeviceSoftVersion(boolean result, boolean write, byte type, String softVersion) {
        super(result, write, type);
        this.softVersion = softVersion;
    }

    private EventDeviceSoftVersion(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event whose softVersion is null and whose result is false, so getSoftVersion() on
     * it returns null and subscribers must check before using the string.
     */
    public static void sendEventDeviceSoftVersion(boolean write, byte type) {
        EventBus.getDefault().post(new EventDeviceSoftVersion(write, type));
    }

    public String getSoftVersion() {
        return softVersion;
    }
}
