/*
 * An EventBus event carrying one red/blue result, with three factories. postEvent sends no values.
 * postParsed sends values read from the device. postWrite sends the values a write sent.
 * BleReadManager.onEventRedBlue consumes them.
 */
package com.lanronia.h7004.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventRedBlue extends AbsControllerEvent {
    public int red;
    public int blue;

    protected EventRedBlue(boolean isRead, boolean isWrite, byte commandType, byte proType) {
        // The last super argument is the inverse of isWrite, so it is true for reads and false for
        // writes.
        super(isRead, isWrite, commandType, proType, !isWrite);
    }


    /**
     * isRead is false and red and blue stay 0. RedBlueController calls this from onResultFailed.
     */
    public static void postEvent(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventRedBlue(false, isWrite, commandType, proType));
    }

    /**
     * isRead is true and the caller passes the unsigned values parsed from the reply.
     */
    public static void postParsed(boolean isWrite, byte commandType, byte proType, int red, int blue) {
        EventRedBlue event = new EventRedBlue(true, isWrite, commandType, proType);
        event.red = red;
        event.blue = blue;
        EventBus.getDefault().post(event);
    }

    /**
     * isWrite is always true here. RedBlueController passes its own write flag into the isRead
     * slot.
     */
    public static void postWrite(boolean isRead, byte commandType, byte proType, int red, int blue) {
        EventRedBlue event = new EventRedBlue(isRead, true, commandType, proType);
        event.red = red;
        event.blue = blue;
        EventBus.getDefault().post(event);
    }
}
