/*
 * Carries a humidity calibration value, posted to the default EventBus as an empty failure, a read
 * result or a write outcome. notify is the inverse of write, so read results notify and write
 * outcomes do not.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventHumCali extends AbsControllerEvent {
    /**
     * 0 in empty events.
     */
    private int calibration;

    private EventHumCali(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, !write);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventHumCali(false, write, commandType, proType));
    }

    public static void postCalibration(boolean write, byte commandType, byte proType, int calibration) {
        EventHumCali event = new EventHumCali(true, write, commandType, proType);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }


    /**
     * Here withData holds the device's write success flag, not whether data is present.
     * calibration holds the value that was sent, even when the write failed.
     */
    public static void postCalibrationWrite(boolean withData, byte commandType, byte proType, int calibration) {
        EventHumCali event = new EventHumCali(withData, true, commandType, proType);
        event.calibration = calibration;
        EventBus.getDefault().post(event);
    }

    public int getCalibration() {
        return calibration;
    }
}
