/*
 * Reports the result of a gradual on/off command on the default EventBus. Both factory methods are
 * package-private, so only classes in this package post it. postEvent signals a failure with no
 * data. postEventWithValue carries a stored or device-reported value, which getValue reads back.
 */
package com.lanronia.dreamcolorlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradual extends AbsControllerEvent {
    /**
     * Stays 0 in events from postEvent, so check the data flag before treating 0 as "off".
     */
    private int value;

    private EventGradual(boolean isHasData, boolean isWrite, byte commandType, byte proType) {
        super(isHasData, isWrite, commandType, proType, !isWrite);
    }

    static void postEvent(boolean isWrite, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventGradual(false, isWrite, commandType, proType));
    }

    static void postEventWithValue(boolean isWrite, byte commandType, byte proType, int value) {
        EventGradual event = new EventGradual(true, isWrite, commandType, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    public int getValue() {
        return value;
    }
}
