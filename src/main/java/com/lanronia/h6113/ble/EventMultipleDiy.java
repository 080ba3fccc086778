/*
 * EventBus message reporting the outcome of a multiple DIY command together with its DIY code.
 * MultipleDiyController posts it, and OpDiyCommDialog4Ble reads hasData and getDiyCode.
 */
package com.lanronia.h6113.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent{
    private int diyCode;

    private EventMultipleDiy(boolean write, boolean hasData, byte cType, byte pType) {
        super(write, hasData, cType, pType, false);
    }

    /**
     * Read-style event: write is false and hasData comes from the caller.
     */
    static void postReadEvent(boolean hasData, byte cType, byte pType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false, hasData, cType, pType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    /**
     * Write-style event: hasData is always true and the caller's flag goes into write.
     */
    static void postWriteEvent(boolean write, byte cType, byte pType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(write, true, cType, pType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
