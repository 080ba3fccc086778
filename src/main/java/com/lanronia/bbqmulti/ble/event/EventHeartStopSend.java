/*
 * Signals a stop-send step as a payload-free controller event on the default EventBus. request
 * posts with the reply flag false. The base class's last argument is always the inverse of the set
 * flag the constructor receives.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartStopSend extends AbsControllerEvent {
    protected EventHeartStopSend(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventHeartStopSend(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType) {
        // The set flag is fixed to true here, so the base class's last argument is false for these
        // events.
        EventHeartStopSend event = new EventHeartStopSend(isSet, true, type, subType);
        EventBus.getDefault().post(event);
    }
}
