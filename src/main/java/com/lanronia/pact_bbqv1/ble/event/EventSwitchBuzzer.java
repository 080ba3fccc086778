/*
 * Reports a buzzer on/off read or write on the default EventBus, with the state held in enabled.
 * The three static factories differ only in which constructor slots get the caller's flag and
 * which get constants.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSwitchBuzzer extends AbsControllerEvent {
    public boolean enabled;

    /**
     * The last base flag is !write, so it is true only when the write slot is false.
     */
    protected EventSwitchBuzzer(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success goes into the write slot, success is false, and enabled stays false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventSwitchBuzzer(false, success, type, pro));
    }

    /**
     * success is true and write is the caller's; a false write yields a last flag of true.
     */
    public static void postWithValue(boolean write, byte type, byte pro, boolean on) {
        EventSwitchBuzzer event = new EventSwitchBuzzer(true, write, type, pro);
        event.enabled = on;
        EventBus.getDefault().post(event);
    }

    /**
     * The caller's write fills the success slot and the write slot is true, so the last flag is
     * false.
     */
    public static void postWithValueReply(boolean write, byte type, byte pro, boolean on) {
        EventSwitchBuzzer event = new EventSwitchBuzzer(write, true, type, pro);
        event.enabled = on;
        EventBus.getDefault().post(event);
    }
}
