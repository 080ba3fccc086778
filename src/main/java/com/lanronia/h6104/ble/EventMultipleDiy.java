/*
 * Carries a multi-packet DIY write outcome and its effect code over the default EventBus; the
 * base's last argument is always false.
 */
package com.lanronia.h6104.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {

    private int diyCode;

    private EventMultipleDiy(boolean result, boolean write, byte type,byte proType) {
        super(result, write, type,proType,false);
    }

    /**
     * Always posts result false; MultipleDiyController calls it from onResultFailed, and both
     * handlers treat it as a failed apply.
     */
    static void postReadResult(boolean write, byte type,byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false, write, type,proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    static void postWriteResult(boolean result, byte type,byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(result, true, type,proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
