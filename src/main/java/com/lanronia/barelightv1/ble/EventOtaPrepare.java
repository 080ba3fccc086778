/*
 * EventBus message for the OTA prepare step. post sends contains false with the given write flag.
 */
package com.lanronia.barelightv1.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventOtaPrepare extends AbsControllerEvent {
    protected EventOtaPrepare(boolean contains, boolean write, byte commandType, byte proType) {
        super(contains, write, commandType, proType, !write);
    }

    public static void post(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventOtaPrepare(false, write, commandType, proType));
    }

    /**
     * Here ready becomes the contains flag and write is forced true, so the final base flag is
     * false.
     */
    public static void postReady(boolean ready, byte commandType, byte proType) {
        EventOtaPrepare event = new EventOtaPrepare(ready, true, commandType, proType);
        EventBus.getDefault().post(event);
    }
}
