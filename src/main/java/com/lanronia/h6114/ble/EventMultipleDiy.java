/*
 * EventBus event that carries the DIY effect code with the outcome of a multi-packet DIY command.
 * MultipleDiyController posts it and OpDiyCommDialog4Ble reacts to it.
 */
package com.lanronia.h6114.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    private EventMultipleDiy(boolean result, boolean write, byte cmdType, byte proType) {
        super(result, write, cmdType, proType, false);
    }

    /**
     * Used when the controller reports a failed result, so result is always false here whatever
     * was written.
     */
    static void postRead(boolean write, byte cmdType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false, write, cmdType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    static void postWrite(boolean result, byte cmdType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(result, true, cmdType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
