/*
 * Reports a data reset: postEmpty posts a failure and postReset posts the device's write result,
 * carried in withData. There is no payload, and notify is always false.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventResetData extends AbsControllerEvent {
    private EventResetData(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, false);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventResetData(false, write, commandType, proType));
    }

    /**
     * write is forced to true, which matches the write-only ResetDataController.
     */
    public static void postReset(boolean withData, byte commandType, byte proType) {
        EventResetData event = new EventResetData(withData, true, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
