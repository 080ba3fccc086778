/*
 * EventBus event that reports the outcome of a multi-packet DIY transfer and carries the DIY id in
 * value. MultipleDiyController posts it, and OpDiyCommDialog4Ble listens for it.
 */
package com.lanronia.h6129.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int value;

    private EventMultipleDiy(boolean result, boolean isWrite, byte commandType, byte proType) {
        super(result, isWrite, commandType, proType, false);
    }

    /**
     * Always posted with a false result, which is how MultipleDiyController signals a failed
     * transfer.
     */
    static void postRead(boolean isWrite, byte commandType, byte proType, int value) {
        EventMultipleDiy event = new EventMultipleDiy(false, isWrite, commandType, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    /**
     * isWrite is fixed to true; only the result varies.
     */
    static void postWrite(boolean result, byte commandType, byte proType, int value) {
        EventMultipleDiy event = new EventMultipleDiy(result, true, commandType, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    public int getValue() {
        return value;
    }
}
