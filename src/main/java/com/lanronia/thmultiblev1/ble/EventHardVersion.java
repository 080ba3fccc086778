/*
 * Carries the hardware version string on EventBus: postRequest posts a failed event with a null
 * version, postResponse a successful one with the string from the caller, such as
 * ControllerHardVersion.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {
    public String hardVersion;

    protected EventHardVersion(boolean success, boolean write, byte type, byte proType) {
        // Passes !write as the final base argument, like EventBattery and EventDeviceId.
        super(success, write, type, proType, !write);
    }

    public static void postRequest(boolean write, byte type, byte proType) {
        EventHardVersion eventHardVersion = new EventHardVersion(false, write, type, proType);
        EventBus.getDefault().post(eventHardVersion);
    }

    public static void postResponse(boolean write, byte type, byte proType,String hardVersion) {
        EventHardVersion eventHardVersion = new EventHardVersion(true, write, type, proType);
        eventHardVersion.hardVersion = hardVersion;
        EventBus.getDefault().post(eventHardVersion);
    }
}
