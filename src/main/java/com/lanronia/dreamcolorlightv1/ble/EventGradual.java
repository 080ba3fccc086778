/*
 * EventBus result for the gradual setting: post reports failure, and postValue reports success
 * with an int value. Both factories are package-private, so only classes in this package, such as
 * Gradual4BleWifiController, can send it.
 */
package com.lanronia.dreamcolorlightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradual extends AbsControllerEvent {
    /**
     * Left at 0 on events created by post.
     */
    private int value;

    private EventGradual(boolean isSuc, boolean isWrite, byte commandType, byte proType) {
        super(isSuc, isWrite, commandType, proType, !isWrite);
    }

    static void post(boolean isWrite, byte commandType, byte proType) {
        EventGradual event = new EventGradual(false, isWrite, commandType, proType);
        EventBus.getDefault().post(event);
    }

    static void postValue(boolean isWrite, byte commandType, byte proType,int value) {
        EventGradual event = new EventGradual(true, isWrite, commandType, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    public int getValue() {
        return value;
    }
}
