/*
 * EventBus message that reports how a multi-packet DIY write ended, carrying the effect code so
 * subscribers can continue with it. Only the two static factories create it: postWrite for a write
 * result and postNotify for a failure.
 */
package com.lanronia.h73101217.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMultipleDiy extends AbsControllerEvent {
    private int diyValue;

    private EventMultipleDiy(boolean data, boolean isWrite, byte commandType, byte proType) {
        super(data, isWrite, commandType, proType, false);
    }

    static void postNotify(boolean data, byte commandType, byte proType, int diyValue) {
        // The constructor takes data first and isWrite second. So postNotify sets data to false
        // and passes its flag as isWrite, while postWrite sets isWrite true and data from the
        // result.
        EventMultipleDiy event = new EventMultipleDiy(false, data, commandType, proType);
        event.diyValue = diyValue;
        EventBus.getDefault().post(event);
    }

    static void postWrite(boolean data, byte commandType, byte proType, int diyValue) {
        EventMultipleDiy event = new EventMultipleDiy(data, true, commandType, proType);
        event.diyValue = diyValue;
        EventBus.getDefault().post(event);

    }

    public int getDiyValue() {
        return diyValue;
    }


}
