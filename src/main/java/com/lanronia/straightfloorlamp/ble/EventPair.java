/*
 * Reports the outcome of a pairing command over EventBus, with the base class holding the write
 * flag, command type and protocol type.
 */
package com.lanronia.straightfloorlamp.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventPair extends AbsControllerEvent {

    private int value;

    private EventPair(boolean mWithData, boolean mWrite, byte mCommandType, byte mProType) {
        super(mWithData, mWrite, mCommandType, mProType, !mWrite);
    }

    /**
     * Posts without data, so getValue returns 0.
     */
    public static void post(boolean mWrite, byte mCommandType, byte mProType) {
        EventPair data = new EventPair(false, mWrite, mCommandType, mProType);
        EventBus.getDefault().post(data);
    }

    /**
     * Marks the event as carrying data and stores value before posting; both factories are public,
     * unlike EventGradual's.
     */
    public static void postValue(boolean mWrite, byte mCommandType, byte mProType, int value) {
        EventPair data = new EventPair(true, mWrite, mCommandType, mProType);
        data.value = value;
        EventBus.getDefault().post(data);
    }

    public int getValue() {
        return value;
    }
}
