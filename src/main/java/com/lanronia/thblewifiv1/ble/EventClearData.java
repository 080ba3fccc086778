/*
 * Reports a clear-data outcome on the default EventBus. It has no payload fields, only the
 * success, write and type values held by the base.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventClearData extends AbsControllerEvent {

    protected EventClearData(boolean success, boolean write, byte commandType, byte proType) {
        super(success, write, commandType, proType, !write);
    }

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventClearData(false, write, commandType, proType));

    }

    public static void postReceived(boolean success, byte commandType, byte proType) {
        // Write is fixed to true here, so the base's fifth argument is false on this path, while
        // postFailure passes on the caller's flag.
        EventClearData event = new EventClearData(success, true, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
