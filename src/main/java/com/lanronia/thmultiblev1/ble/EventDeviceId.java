/*
 * Carries the device ID on EventBus: postRequest posts a failed event with no ID, postResponse a
 * successful one with the ID string.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    /**
     * Null on events from postRequest; otherwise the string the caller passes, such as the
     * colon-hex ID from ControllerDevice.
     */
    public String deviceId;

    protected EventDeviceId(boolean success, boolean write, byte type, byte proType) {
        // Passes !write as the final base argument, as EventBattery does.
        super(success, write, type, proType, !write);
    }

    public static void postRequest(boolean write, byte type, byte proType) {
        EventDeviceId eventDeviceId = new EventDeviceId(false, write, type, proType);
        EventBus.getDefault().post(eventDeviceId);
    }

    public static void postResponse(boolean write, byte type, byte proType, String deviceId) {
        EventDeviceId eventDeviceId = new EventDeviceId(true, write, type, proType);
        eventDeviceId.deviceId = deviceId;
        EventBus.getDefault().post(eventDeviceId);
    }
}
