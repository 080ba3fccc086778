/*
 * Carries a device id string over the default EventBus. postFailure posts an unsuccessful event
 * with no id, and postReceived posts a successful one holding the id.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {

    protected EventDeviceId(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write.
        super(success, write, commandType, proType, !write);
    }

    public String deviceId;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventDeviceId(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, String deviceId) {
        EventDeviceId event = new EventDeviceId(true, write, commandType, proType);
        // The id is assigned before posting, so subscribers see it set, whereas a failure event
        // leaves deviceId null.
        event.deviceId = deviceId;
        EventBus.getDefault().post(event);
    }
}
