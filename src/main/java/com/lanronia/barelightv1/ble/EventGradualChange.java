/*
 * EventBus result shared by GradualController and Gradual4BleWifiController. The posting methods
 * are package-private, so only classes in this package send it.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventGradualChange extends AbsControllerEvent {
    private int value;

    private EventGradualChange(boolean contains, boolean write, byte commandType, byte proType) {
        super(contains, write, commandType, proType,!write);
    }

    /**
     * A failure event; value stays 0, so read contains before trusting getValue.
     */
    static void post(boolean write, byte type, byte proType) {
        EventBus.getDefault().post(new EventGradualChange(false, write, type, proType));
    }

    /**
     * Carries the value with contains true; the last base flag is again !write.
     */
    static void postWithValue(boolean write, byte type, byte proType, int value) {
        EventGradualChange event = new EventGradualChange(true, write, type, proType);
        event.value = value;
        EventBus.getDefault().post(event);
    }

    public int getValue() {
        return value;
    }

}
