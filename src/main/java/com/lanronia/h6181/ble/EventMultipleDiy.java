/*
 * Carries the outcome of a multi-packet DIY write on the default EventBus, together with the
 * effect code that the DIY dialog uses to follow up with a mode switch.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    private EventMultipleDiy(boolean write, boolean success, byte commandType, byte proType) {
        super(write, success, commandType, proType, false);
    }

    /**
     * MultipleDiyController calls this from onResultFailed; write is fixed at false and the passed
     * flag becomes the success field.
     */
    static void postDiyReceived(boolean write, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false, write, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    static void postDiySent(boolean write, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(write, true, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
