/*
 * Carries the outcome of the clear-data command on EventBus; postRequest posts a failed event,
 * postResponse one whose success is the write outcome.
 */
package com.lanronia.thmultiblev1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventClearData extends AbsControllerEvent {
    protected EventClearData(boolean success, boolean write, byte type, byte proType) {
        super(success, write, type, proType, !write);
    }

    public static void postRequest(boolean write, byte type, byte proType) {
        EventClearData event = new EventClearData(false, write, type, proType);
        EventBus.getDefault().post(event);
    }

    public static void postResponse(boolean write, byte type, byte proType) {
        // The incoming write flag is passed as success and write is fixed to true, so with !write
        // in the constructor the final base argument is false.
        EventClearData event = new EventClearData(write, true, type, proType);
        EventBus.getDefault().post(event);
    }
}
