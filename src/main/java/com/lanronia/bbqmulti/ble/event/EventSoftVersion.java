/*
 * Carries a software-version exchange as a controller event on the default EventBus. request posts
 * with the reply flag false and no version. reply posts with the flag true and softVersion set.
 * Both pass the inverse of isSet as the base class's last argument.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSoftVersion extends AbsControllerEvent {
    protected EventSoftVersion(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Null on request events; only reply assigns it.
     */
    public String softVersion;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventSoftVersion(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, String softVersion) {
        EventSoftVersion event = new EventSoftVersion(true, isSet, type, subType);
        event.softVersion = softVersion;
        EventBus.getDefault().post(event);
    }

}
