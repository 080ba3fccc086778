/*
 * Carries a device-id exchange as a controller event on the default EventBus, delivered to
 * subscribers of this class. request posts an event with the reply flag false and no id. reply
 * posts one with the flag true and deviceId filled in. Both hand the inverse of isSet to the base
 * class as its last argument.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceId extends AbsControllerEvent {
    protected EventDeviceId(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Left null on events built by request; only reply assigns it.
     */
    public String deviceId;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventDeviceId(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, String deviceId) {
        EventDeviceId event = new EventDeviceId(true, isSet, type, subType);
        event.deviceId = deviceId;
        EventBus.getDefault().post(event);
    }
}
