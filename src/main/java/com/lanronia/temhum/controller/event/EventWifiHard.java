/*
 * Event that carries a hardware version string beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventWifiHard extends AbsControllerEvent {
    private String hardVersion;

    public EventWifiHard(boolean result, boolean write, byte type, String hardVersion) {
        super(result, write, type);
        this.hardVersion = hardVersion;
    }

    private EventWifiHard(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event whose hardVersion is null and whose result is false, so getHardVersion() on
     * it returns null and subscribers must check before using the string.
     */
    public static void sendEventWifiHard(boolean write, byte type) {
        EventBus.getDefault().post(new EventWifiHard(write, type));
    }

    public String getHardVersion() {
        return hardVersion;
    }
}
