/*
 * Carries a temperature warning setting: an enabled flag plus high and low bounds. postEmpty
 * reports failure, postValue a read result and postWrittenValue the outcome of a write, all on the
 * default EventBus. notify is true only when write is false.
 */
package com.lanronia.h5074.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventTemWarning extends AbsControllerEvent {
    /**
     * In empty events all three fields keep their defaults of 0, 0 and false.
     */
    private int low;

    private int high;

    private boolean enabled;

    private EventTemWarning(boolean withData, boolean write, byte commandType, byte proType) {
        super(withData, write, commandType, proType, !write);
    }

    public static void postEmpty(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventTemWarning(false, write, commandType, proType));
    }

    public static void postValue(boolean write, byte commandType, byte proType, boolean enabled, int high, int low) {
        EventTemWarning event = new EventTemWarning(true, write, commandType, proType);
        event.enabled = enabled;
        event.high = high;
        event.low = low;
        EventBus.getDefault().post(event);
    }

    /**
     * withData holds whether the device accepted the write; the fields echo the requested setting
     * either way.
     */
    public static void postWrittenValue(boolean withData, byte commandType, byte proType, boolean enabled, int high, int low) {
        EventTemWarning event = new EventTemWarning(withData, true, commandType, proType);
        event.enabled = enabled;
        event.high = high;
        event.low = low;
        EventBus.getDefault().post(event);
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
