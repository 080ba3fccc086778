/*
 * Bus event that reports the outcome of a MultipleDiyController run together with the DIY id, so
 * OpDiyCommDialog4Ble can either continue or fail.
 */
package com.lanronia.h6127.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private EventMultipleDiy(boolean write, boolean read, byte commandType, byte proType) {
        super(write, read, commandType, proType, false);
    }

    /**
     * Sent on failure: the write flag is false and the read flag is passed through from the
     * controller.
     */
    static void postDiyNoWrite(boolean read, byte idx, byte pts, int diyId) {
        EventMultipleDiy controllerEvent = new EventMultipleDiy(false, read, idx, pts);
        controllerEvent.diyId = diyId;
        EventBus.getDefault().post(controllerEvent);
    }

    /**
     * Sent after a write attempt: the write outcome fills the write flag, and the read flag is
     * always true.
     */
    static void postDiyWrite(boolean result, byte idx, byte pts, int diyId) {
        EventMultipleDiy controllerEvent = new EventMultipleDiy(result, true, idx, pts);
        controllerEvent.diyId = diyId;
        EventBus.getDefault().post(controllerEvent);
    }

    private int diyId;

    public int getDiyId() {
        return diyId;
    }
}
