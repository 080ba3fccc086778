/*
 * Signals a time sync exchange and holds no payload of its own. Unlike most sibling events, it
 * always passes true as the base class's last argument.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {

    private EventSyncTime(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, true);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventSyncTime(false, hasResult, command, proType));
    }

    /**
     * success goes into the write slot, with hasResult true.
     */
    public static void postWrite(boolean success, byte command, byte proType) {
        EventSyncTime event = new EventSyncTime(success, true, command, proType);
        EventBus.getDefault().post(event);
    }
}
