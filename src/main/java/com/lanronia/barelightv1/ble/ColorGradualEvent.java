/*
 * An EventBus message carrying one int. It is built only inside post, which sends it on the
 * default bus.
 */
package com.lanronia.barelightv1.ble;

import org.greenrobot.eventbus.EventBus;

public class ColorGradualEvent {
    private int value;

    private ColorGradualEvent(int value) {
        this.value = value;
    }

    public static void post(int value) {
        EventBus.getDefault().post(new ColorGradualEvent(value));
    }

    public int getValue() {
        return value;
    }

}
