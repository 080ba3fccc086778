/*
 * Posts the result of a heart time-range exchange on the default EventBus. The last base flag is
 * always true, and the two factories differ only in how they fill success and write.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartTimeRange  extends AbsControllerEvent {
    protected EventHeartTimeRange(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, true);
    }

    /**
     * The caller's success goes into the write slot, and the success slot is forced to false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventHeartTimeRange(false, success, type, pro));
    }

    /**
     * Keeps the caller's success and always sets write to true.
     */
    public static void postReply(boolean success, byte type, byte pro) {
        EventHeartTimeRange event = new EventHeartTimeRange(success, true, type, pro);
        EventBus.getDefault().post(event);
    }
}
