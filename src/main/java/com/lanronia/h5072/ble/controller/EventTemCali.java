/*
 * Posts temperature-calibration results on the default EventBus, with reply set to the inverse of
 * write. postValue reports a value that was read. postAck reports the outcome of a write: it
 * forces write to true, so reply becomes false, uses success as hasResult, and carries the
 * calibration the controller sent.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {
    private int calibration;

    private EventTemCali(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventTemCali event = new EventTemCali(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, int calibration) {
        EventTemCali event = new EventTemCali(true, write, proType, commandType);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    public static void postAck(boolean success, byte proType, byte commandType, int calibration) {
        EventTemCali ack = new EventTemCali(success, true, proType, commandType);
        ack.calibration = calibration;
        EventBus.getDefault().post(ack);
    }

    public int getCalibration() {
        return calibration;
    }
}
