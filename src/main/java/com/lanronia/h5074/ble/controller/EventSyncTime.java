/*
 * Reports a time sync: postEmpty posts a failure, and postTime posts the device's write result in
 * withData together with the time value that was sent. notify is fixed to true.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {

    /**
     * The value from SyncTimeController.getWritePayload; 0 in empty events.
     */
    private int time;

    private EventSyncTime(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, true);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventSyncTime(false, write, commandType, proType));
    }

    public static void postTime(boolean withData, byte commandType, byte proType, int time) {
        EventSyncTime event = new EventSyncTime(withData, true, commandType, proType);
        event.time = time;
        EventBus.getDefault().post(event);
    }

    public int getTime() {
        return time;
    }
}
