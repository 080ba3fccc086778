/*
 * EventBus event that carries a DIY effect code along with the outcome of a multiple-packet DIY
 * transfer. MultipleDiyController posts it, and OpDiyCommDialog4Ble subscribes to it.
 */
package com.lanronia.h6165.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    private EventMultipleDiy(boolean readyResult, boolean updateResult, byte commandType, byte proType) {
        super(readyResult, updateResult, commandType, proType, false);
    }

    /**
     * Used on request failure, so readyResult is always false and the caller's write flag becomes
     * updateResult.
     */
    static void postDiyRequest(boolean updateResult, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy eventMultipleDiy = new EventMultipleDiy(false, updateResult, commandType, proType);
        eventMultipleDiy.diyCode = diyCode;
        EventBus.getDefault().post(eventMultipleDiy);
    }

    /**
     * Used after a write: the write outcome becomes readyResult, and updateResult is always true.
     */
    static void postDiyWrite(boolean result, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy eventMultipleDiy = new EventMultipleDiy(result, true, commandType, proType);
        eventMultipleDiy.diyCode = diyCode;
        EventBus.getDefault().post(eventMultipleDiy);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
