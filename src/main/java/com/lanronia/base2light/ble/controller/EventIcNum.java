/*
 * Event for the IC number exchange, posted on the default EventBus. It holds no value of its own,
 * only the command, protocol type and flags kept by the base class.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventIcNum extends AbsControllerEvent {

    protected EventIcNum(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, false);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventIcNum(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, int icNum) {
        EventIcNum event = new EventIcNum(true, hasResult, command, proType);
        EventBus.getDefault().post(event);
    }
}
