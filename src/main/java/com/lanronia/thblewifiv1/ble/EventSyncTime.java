/*
 * Reports the outcome of a time sync on the default EventBus with no payload fields. postFailure
 * has success false, and postReceived takes success from the write result with write fixed to
 * true.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {

    protected EventSyncTime(boolean success, boolean write, byte commandType, byte proType) {
        // Unlike the sibling events, the fifth base argument is always true regardless of write.
        super(success, write, commandType, proType, true);
    }

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventSyncTime(false, write, commandType, proType));
    }

    public static void postReceived(boolean success, byte commandType, byte proType) {
        EventSyncTime event = new EventSyncTime(success, true, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
