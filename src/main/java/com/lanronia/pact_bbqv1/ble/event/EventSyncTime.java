/*
 * Posts the result of a time-sync exchange on the default EventBus. The last base flag is fixed at
 * true for both factories.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime  extends AbsControllerEvent {
    protected EventSyncTime(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, true);
    }

    /**
     * The caller's success lands in the write slot, with the success slot forced to false.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventSyncTime(false, success, type, pro));
    }

    /**
     * Keeps the caller's success and always sets write to true.
     */
    public static void postReply(boolean success, byte type, byte pro) {
        EventSyncTime event = new EventSyncTime(success, true, type, pro);
        EventBus.getDefault().post(event);
    }
}
