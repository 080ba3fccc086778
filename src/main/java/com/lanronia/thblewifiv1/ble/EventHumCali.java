/*
 * Publishes humidity calibration results on the default EventBus in three forms. postFailure has
 * success false, postReceived reports a read value with success true, and postWritten takes
 * success from the write result with write fixed to true.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumCali extends AbsControllerEvent {

    protected EventHumCali(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write, so postWritten events always pass
        // false there.
        super(success, write, commandType, proType, !write);
    }

    public int humCali;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventHumCali(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, int humCali) {
        EventHumCali event = new EventHumCali(true, write, commandType, proType);
        event.humCali = humCali;
        EventBus.getDefault().post(event);
    }

    public static void postWritten(boolean success, byte commandType, byte proType, int humCali) {
        // humCali echoes the value that was sent, not a value read back from the device.
        EventHumCali event = new EventHumCali(success, true, commandType, proType);
        event.humCali = humCali;
        EventBus.getDefault().post(event);
    }
}
