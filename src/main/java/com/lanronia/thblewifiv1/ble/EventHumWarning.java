/*
 * Publishes humidity alarm settings on the default EventBus. postFailure has success false,
 * postReceived carries values read from the device with success true, and postWritten carries the
 * values that were sent, with success taken from the write result and write fixed to true.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventHumWarning extends AbsControllerEvent {

    protected EventHumWarning(boolean success, boolean write, byte commandType, byte proType) {
        // The base's fifth argument is the negation of write, so postWritten events always pass
        // false there.
        super(success, write, commandType, proType, !write);
    }

    public boolean enabled;
    public int humLow;
    public int humHigh;

    public static void postFailure(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventHumWarning(false, write, commandType, proType));
    }

    public static void postReceived(boolean write, byte commandType, byte proType, boolean enabled, int humLow, int humHigh) {
        EventHumWarning event = new EventHumWarning(true, write, commandType, proType);
        event.enabled = enabled;
        event.humLow = humLow;
        event.humHigh = humHigh;
        EventBus.getDefault().post(event);
    }

    public static void postWritten(boolean success, byte commandType, byte proType, boolean enabled, int humLow, int humHigh) {
        // All three fields are assigned before the post, so subscribers see a complete setting.
        EventHumWarning event = new EventHumWarning(success, true, commandType, proType);
        event.enabled = enabled;
        event.humLow = humLow;
        event.humHigh = humHigh;
        EventBus.getDefault().post(event);
    }
}
