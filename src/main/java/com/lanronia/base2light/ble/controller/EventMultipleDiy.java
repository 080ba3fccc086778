/*
 * Event for a multi-packet DIY transfer, carrying a DIY index and a name in the inherited label.
 * postRead keeps the caller's hasResult with write false. postWrite puts success into the write
 * slot and forces hasResult true.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyIndex;

    private EventMultipleDiy(boolean write, boolean hasResult, byte command, byte proType) {
        // The base class's last argument is always false here.
        super(write, hasResult, command, proType, false);
    }

    public static void postRead(boolean hasResult, byte command, byte proType, int diyIndex,String name) {
        EventMultipleDiy event = new EventMultipleDiy(false, hasResult, command, proType);
        event.diyIndex = diyIndex;
        event.label=name;
        EventBus.getDefault().post(event);
    }

    public static void postWrite(boolean success, byte command, byte proType, int diyIndex,String name) {
        EventMultipleDiy event = new EventMultipleDiy(success, true, command, proType);
        event.diyIndex = diyIndex;
        event.label=name;
        EventBus.getDefault().post(event);
    }

    public int getDiyIndex() {
        return diyIndex;
    }
}
