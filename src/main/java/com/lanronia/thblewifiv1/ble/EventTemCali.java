/*
 * Publishes temperature calibration results on the default EventBus in three forms. postFailure
 * has success false, postReceived reports a read value with success true, and postWritten takes
 * success from the write result with write fixed to true.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemCali extends AbsControllerEvent {

    protected EventTemCali(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write, so postWritten events always pass
        // false there.
        super(success, write, commandType, proType, !write);
    }

    public int temCali;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventTemCali(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, int temCall) {
        EventTemCali event = new EventTemCali(true, write, commandType, proType);
        event.temCali = temCall;
        EventBus.getDefault().post(event);
    }

    public static void postWritten(boolean success, byte commandType, byte proType, int temCall) {
        // temCali echoes the value that was sent, not a value read back from the device.
        EventTemCali event = new EventTemCali(success, true, commandType, proType);
        event.temCali = temCall;
        EventBus.getDefault().post(event);
    }
}
