/*
 * Publishes temperature alarm settings on the default EventBus. postFailure has success false,
 * postReceived carries values read from the device with success true, and postWritten carries the
 * values that were sent, with success taken from the write result and write fixed to true.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTemWarning extends AbsControllerEvent {

    protected EventTemWarning(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write, so postWritten events always pass
        // false there.
        super(success, write, commandType, proType, !write);
    }

    public boolean enabled;
    public int temLow;
    public int temHigh;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventTemWarning(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, boolean enabled, int temLow, int temHigh) {
        EventTemWarning event = new EventTemWarning(true, write, commandType, proType);
        event.enabled = enabled;
        event.temLow = temLow;
        event.temHigh = temHigh;
        EventBus.getDefault().post(event);
    }

    public static void postWritten(boolean success, byte commandType, byte proType, boolean enabled, int temLow, int temHigh) {
        // All three fields are assigned before the post, so subscribers see a complete setting.
        EventTemWarning event = new EventTemWarning(success, true, commandType, proType);
        event.enabled = enabled;
        event.temLow = temLow;
        event.temHigh = temHigh;
        EventBus.getDefault().post(event);
    }
}
