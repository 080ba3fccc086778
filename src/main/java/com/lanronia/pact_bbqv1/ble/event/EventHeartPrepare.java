/*
 * Posts the result of a heart-prepare exchange on the default EventBus. The last base flag is
 * fixed at true for both factories rather than derived from write.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartPrepare extends AbsControllerEvent {
    protected EventHeartPrepare(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, true);
    }

    /**
     * The caller's success fills the write slot, with the success slot forced to false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventHeartPrepare(false, success, type, pro));
    }

    /**
     * A reply always has write set to true and keeps the caller's success.
     */
    public static void postReply(boolean success, byte type, byte pro) {
        EventHeartPrepare event = new EventHeartPrepare(success, true, type, pro);
        EventBus.getDefault().post(event);
    }
}
