/*
 * Reports the outcome of a time-sync step over EventBus, with no payload. Unlike the sibling
 * events, it always passes true as the base constructor's fifth argument. postResult always marks
 * the event as a write.
 */
package com.lanronia.thblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {
    protected EventSyncTime(boolean result, boolean write, byte proType, byte commandType) {
        super(result, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventBus.getDefault().post(new EventSyncTime(false, write, proType, commandType));
    }

    public static void postResult(boolean result, byte proType, byte commandType) {
        EventSyncTime eventSyncTime = new EventSyncTime(result, true, proType, commandType);
        EventBus.getDefault().post(eventSyncTime);
    }
}
