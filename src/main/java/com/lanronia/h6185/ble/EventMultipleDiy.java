/*
 * Carries the outcome of a multi-packet DIY write over EventBus, together with the DIY code that
 * was written. This lets a subscriber such as OpDiyCommDialog4Ble start the matching DIY mode.
 */
package com.lanronia.h6185.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyCode;

    /**
     * Private, so events come only from the two static posting methods; the trailing false is
     * passed unchanged to the base event.
     */
    private EventMultipleDiy(boolean write, boolean result, byte commandType, byte proType) {
        super(write, result, commandType, proType,false);
    }

    /**
     * Posts with write set to false; MultipleDiyController calls this when its result fails.
     */
    static void postResponse(boolean result, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(false,result, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    /**
     * Passes the given outcome as the first constructor argument and true as the second, then
     * posts with the DIY code attached.
     */
    static void postWriteResponse(boolean result, byte commandType, byte proType, int diyCode) {
        EventMultipleDiy event = new EventMultipleDiy(result,true, commandType, proType);
        event.diyCode = diyCode;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
