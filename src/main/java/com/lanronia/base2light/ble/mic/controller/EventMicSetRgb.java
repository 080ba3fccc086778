/*
 * Carries the outcome of a mic RGB command over the default EventBus; instances come only from the
 * two static factories, which fix the success and write flags.
 */
package com.lanronia.base2light.ble.mic.controller;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMicSetRgb extends AbsControllerEvent {

    /**
     * The last argument is the inverse of write, so read events set it and write events clear it.
     */
    private EventMicSetRgb(boolean success, boolean write, byte command, byte proType) {
        super(success, write, command, proType, !write);
    }

    public static void postRequest(boolean write, byte command, byte proType) {
        EventMicSetRgb micSetRgb = new EventMicSetRgb(false, write, command, proType);
        EventBus.getDefault().post(micSetRgb);
    }

    public static void postWrite(boolean success, byte command, byte proType) {
        EventMicSetRgb micSetRgb = new EventMicSetRgb(success, true, command, proType);
        EventBus.getDefault().post(micSetRgb);
    }


}
