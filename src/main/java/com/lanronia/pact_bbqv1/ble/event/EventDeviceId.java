/*
 * Reports a device-id read or write result on the default EventBus. Instances come only from the
 * two static methods, which fill the AbsControllerEvent flags differently.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {

    public String deviceId;

    /**
     * The last flag handed to AbsControllerEvent is always the opposite of write.
     */
    protected EventDeviceId(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success goes into the write slot and the success slot is fixed at false, so no
     * deviceId is attached.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventDeviceId(false, success, type, pro));
    }

    /**
     * Sets success to true and attaches deviceId; with write false, the last base flag becomes
     * true.
     */
    public static void postWithValue(boolean write, byte type, byte pro, String deviceId) {
        EventDeviceId event = new EventDeviceId(true, write, type, pro);
        event.deviceId = deviceId;
        EventBus.getDefault().post(event);
    }
}
