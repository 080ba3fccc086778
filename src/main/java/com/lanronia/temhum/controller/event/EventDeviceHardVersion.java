/*
 * Event that carries a hardware version string beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceHardVersion extends AbsControllerEvent {
    private String hardVersion;

    public EventDeviceHardVersion(boolean result, boolean write, byte type, String hardVersion) {
        super(result, write, type);
        this.hardVersion = hardVersion;
    }

    private EventDeviceHardVersion(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event whose hardVersion is null and whose result is false, so getHardVersion() on
     * it returns null and subscribers must check before using the string.
     */
    public static void sendEventDeviceHardVersion(boolean write, byte type) {
        EventBus.getDefault().post(new EventDeviceHardVersion(write, type));
    }

    public String getHardVersion() {
        return hardVersion;
    }
}
