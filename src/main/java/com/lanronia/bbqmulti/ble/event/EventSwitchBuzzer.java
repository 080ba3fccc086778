/*
 * Carries the buzzer on/off state as a controller event on the default EventBus. There are three
 * entry points: request posts with no state, reply marks the event as a reply, and notify marks it
 * as a set. The base class's last argument is the inverse of the set flag the constructor
 * receives.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSwitchBuzzer extends AbsControllerEvent {
    protected EventSwitchBuzzer(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Defaults to false on request events, so subscribers cannot read a state from a request.
     */
    public boolean enabled;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventSwitchBuzzer(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, boolean enabled) {
        EventSwitchBuzzer event = new EventSwitchBuzzer(true, isSet, type, subType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
    public static void notify(boolean isSet, byte type, byte subType, boolean enabled) {
        // The set flag is fixed to true, so this event passes false as the base class's last
        // argument, while the caller's isSet fills the reply slot.
        EventSwitchBuzzer event = new EventSwitchBuzzer(isSet, true, type, subType);
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
