/*
 * Posts time-sync results on the default EventBus with reply fixed to true. postValue takes a
 * success flag rather than a write flag: it forces write to true and uses success as hasResult, so
 * it acts as the write acknowledgement. postFailure leaves syncTime at 0.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {
    private int syncTime;

    private EventSyncTime(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, true);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventSyncTime event = new EventSyncTime(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean success, byte proType, byte commandType, int syncTime) {
        EventSyncTime event = new EventSyncTime(success, true, proType, commandType);
        event.syncTime = syncTime;
        EventBus.getDefault().post(event);
    }

    public int getSyncTime() {
        return syncTime;
    }
}
