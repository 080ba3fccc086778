/*
 * Signals a time-sync step as a payload-free controller event on the default EventBus. request
 * posts with the reply flag false. Every instance passes true as the base class's last argument.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {
    protected EventSyncTime(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, true);
    }

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventSyncTime(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType) {
        // Built with the caller's isSet in the reply slot and the set flag fixed to true.
        EventSyncTime event = new EventSyncTime(isSet, true, type, subType);
        EventBus.getDefault().post(event);
    }
}
