/*
 * Event carrying the result of a multi-packet DIY transfer together with its DIY code. It can only
 * be made through the two package-private factories, which set the code and post it on the default
 * EventBus for BleReadManager.onEventMultipleDiy.
 */
package com.lanronia.h6182.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy  extends AbsControllerEvent {

    private int diyCode;

    /**
     * The fifth argument to the base constructor is always false for this event.
     */
    private EventMultipleDiy(boolean read, boolean write, byte proType, byte subProType) {
        super(read, write, proType, subProType, false);
    }

    static void postWriteResult(boolean result, byte proType, byte subProType,int code) {
        // The result goes into the second base-class argument and the first is false. diyCode is
        // set before the post, so subscribers always see it.
        EventMultipleDiy event = new EventMultipleDiy(false, result, proType, subProType);
        event.diyCode = code;
        EventBus.getDefault().post(event);
    }

    static void postReadResult(boolean result, byte proType, byte subProType,int code) {
        // Here the result goes into the first base-class argument and the second is true.
        EventMultipleDiy event = new EventMultipleDiy(result, true, proType, subProType);
        event.diyCode = code;
        EventBus.getDefault().post(event);
    }

    public int getDiyCode() {
        return diyCode;
    }
}
