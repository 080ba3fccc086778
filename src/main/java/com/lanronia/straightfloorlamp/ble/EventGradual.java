/*
 * Reports the outcome of a gradual-change command from Gradual4BleWifiController over EventBus.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradual extends AbsControllerEvent {

    private int value;

    private EventGradual(boolean mWithData, boolean mWrite, byte mCommandType, byte mProType) {
        super(mWithData, mWrite, mCommandType, mProType, !mWrite);
    }

    /**
     * Package-private, so only this package posts it; this form carries no value, and getValue
     * returns 0.
     */
    static void post(boolean mWrite, byte mCommandType, byte mProType) {
        EventGradual data = new EventGradual(false, mWrite, mCommandType, mProType);
        EventBus.getDefault().post(data);
    }

    /**
     * Marks the event as carrying data and attaches the on/off value before posting.
     */
    static void postValue(boolean mWrite, byte mCommandType, byte mProType, int value) {
        EventGradual data = new EventGradual(true, mWrite, mCommandType, mProType);
        data.value = value;
        EventBus.getDefault().post(data);
    }

    public int getValue() {
        return value;
    }
}
