/*
 * Posts the result of a heart stop-send exchange on the default EventBus. The last base flag is
 * computed as !write, so it depends on which factory is used.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHeartStopSend extends AbsControllerEvent {
    protected EventHeartStopSend(boolean success, boolean write, byte type, byte pro) {
        // For postReply, write is true, so the last flag is false; for post, it equals !success.
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success goes into the write slot and the success slot is false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventHeartStopSend(false, success, type, pro));
    }

    /**
     * Keeps the caller's success and fixes write to true.
     */
    public static void postReply(boolean success, byte type, byte pro) {
        EventHeartStopSend event = new EventHeartStopSend(success, true, type, pro);
        EventBus.getDefault().post(event);
    }
}
