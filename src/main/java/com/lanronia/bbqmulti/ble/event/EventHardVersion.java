/*
 * Carries a hardware-version exchange as a controller event on the default EventBus. request posts
 * an unanswered event with the reply flag false. reply posts the same kind of event with the reply
 * flag true and hardVersion set. In both, the base class's last argument is the inverse of isSet.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHardVersion extends AbsControllerEvent {
    protected EventHardVersion(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Stays null on request events; set only by reply.
     */
    public String hardVersion;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventHardVersion(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, String hardVersion) {
        EventHardVersion event = new EventHardVersion(true, isSet, type, subType);
        event.hardVersion = hardVersion;
        EventBus.getDefault().post(event);
    }
}
