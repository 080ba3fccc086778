/*
 * Posts the outcome of a data reset on the default EventBus. reply is always false and there is no
 * payload. postSuccess forces write to true and passes its success argument as hasResult, so it
 * reports a refused reset as well as an accepted one.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventResetData extends AbsControllerEvent {

    private EventResetData(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, false);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventResetData event = new EventResetData(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postSuccess(boolean success, byte proType, byte commandType) {
        EventResetData event = new EventResetData(success, true, proType, commandType);
        EventBus.getDefault().post(event);
    }
}
