/*
 * Builds OTA-preparation events and posts them on the default EventBus.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventOtaPrepare extends AbsControllerEvent {

    protected EventOtaPrepare(boolean result, boolean write, byte proType, byte cmd) {
        // The base class's last flag is always the inverse of write.
        super(result, write, proType, cmd, !write);
    }

    public static void sendOtaPrepare(boolean result,byte proType, byte cmd) {
        // The caller's result goes into the write slot and the result slot is fixed at false, so
        // the last flag becomes !result.
        EventOtaPrepare otaPrepare = new EventOtaPrepare(false, result, proType, cmd);
        EventBus.getDefault().post(otaPrepare);
    }

    public static void sendOtaPrepareChecked(boolean result,byte proType, byte cmd) {
        // Checked events always have write set to true, so the last flag is false, and they carry
        // the caller's result.
        EventOtaPrepare otaPrepare = new EventOtaPrepare(result, true, proType, cmd);
        EventBus.getDefault().post(otaPrepare);
    }
}
