/*
 * Carries a hardware version string on the default EventBus. postRead posts an event with no
 * version. postWrite posts one holding a decoded string, such as the one HardVersionController
 * builds from a reply.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {
    private String hardVersion;

    private EventHardVersion(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventHardVersion(false, hasResult, command, proType));
    }

    /**
     * HardVersionController calls this with parsed reply data and passes isWrite() as hasResult.
     */
    public static void postWrite(boolean hasResult, byte command, byte proType, String hardVersion) {
        EventHardVersion event = new EventHardVersion(true, hasResult, command, proType);
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }

    public String getHardVersion() {
        return hardVersion;
    }
}
