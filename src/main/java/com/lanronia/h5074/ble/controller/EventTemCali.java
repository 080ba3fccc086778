/*
 * Carries a temperature calibration value, posted on the default EventBus as an empty failure, a
 * read result or a write outcome. notify is the inverse of write.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {
    /**
     * 0 in empty events.
     */
    private int calibration;

    private EventTemCali(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, !write);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventTemCali(false, write, commandType, proType));
    }

    public static void postCalibration(boolean write, byte commandType, byte proType, int calibration) {
        EventTemCali event = new EventTemCali(true, write, commandType, proType);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    /**
     * withData holds the device's write success flag; calibration is the value sent and is kept
     * even on failure.
     */
    public static void postCalibrationWrite(boolean withData, byte commandType, byte proType, int calibration) {
        EventTemCali event = new EventTemCali(withData, true, commandType, proType);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    public int getCalibration() {
        return calibration;
    }
}
