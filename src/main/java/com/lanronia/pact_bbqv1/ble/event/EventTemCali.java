/*
 * Reports a temperature-calibration read or write on the default EventBus, with the value held in
 * calibration. The three static factories differ only in how they fill the success and write
 * slots.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {
    public float calibration;

    /**
     * The last base flag is !write, so a write slot of true always yields false.
     */
    protected EventTemCali(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success goes into the write slot, success is false, and calibration stays 0.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventTemCali(false, success, type, pro));
    }

    /**
     * success is fixed at true while write is taken from the caller.
     */
    public static void postWithValue(boolean write, byte type, byte pro, float calibration) {
        EventTemCali event = new EventTemCali(true, write, type, pro);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    /**
     * The caller's write is placed in the success slot and the write slot is true, so the last
     * flag ends up false.
     */
    public static void postWithValueReply(boolean write, byte type, byte pro, float calibration) {
        EventTemCali event = new EventTemCali(write, true, type, pro);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }
}
