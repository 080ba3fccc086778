/*
 * EventBus result of the gradual-change command, posted by Gradual4BleWifiController.
 */
package com.lanronia.chassislightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradual extends AbsControllerEvent {
    /**
     * 0:disable 1:enable
     */
    private int value;

    private EventGradual(boolean isSuccess, boolean isWriteAck, byte commandType, byte proType) {
        super(isSuccess, isWriteAck, commandType, proType, !isWriteAck);
    }

    /**
     * Package-private, like postWithValue. It marks failure, and value stays 0.
     */
    static void post(boolean isWriteAck, byte commandType, byte proType) {
        EventGradual bean = new EventGradual(false, isWriteAck, commandType, proType);
        EventBus.getDefault().post(bean);
    }

    /**
     * The value comes either from the written request or from the device's reply byte. The reply
     * byte is sign-extended, so a byte above 0x7F arrives as a negative number.
     */
    static void postWithValue(boolean isWriteAck, byte commandType, byte proType, int value) {
        EventGradual bean = new EventGradual(true, isWriteAck, commandType, proType);
        bean.value = value;
        EventBus.getDefault().post(bean);
    }

    public int getValue() {
        return value;
    }

}
