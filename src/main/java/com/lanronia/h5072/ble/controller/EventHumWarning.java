/*
 * Posts humidity-warning settings (an enabled flag and min and max bounds) on the default
 * EventBus, with reply set to the inverse of write. postFailure leaves the settings at false and
 * 0, postValue carries the values parsed from a read, and postAck carries the values the
 * controller tried to write.
 */
package com.lanronia.h5072.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventHumWarning extends AbsControllerEvent {
    private boolean enabled;
    private int minValue;
    private int maxValue;

    private EventHumWarning(boolean withResult, boolean write, byte proType, byte commandType) {
        super(withResult, write, proType, commandType, !write);
    }

    public static void postFailure(boolean write, byte proType, byte commandType) {
        EventHumWarning event = new EventHumWarning(false, write, proType, commandType);
        EventBus.getDefault().post(event);
    }

    public static void postValue(boolean write, byte proType, byte commandType, boolean enabled, int minValue, int maxValue) {
        EventHumWarning event = new EventHumWarning(true, write, proType, commandType);
        event.enabled = enabled;
        event.minValue = minValue;
        event.maxValue = maxValue;
        EventBus.getDefault().post(event);
    }

    /**
     * Even a failed ack keeps the attempted settings, since success only sets hasResult; write is
     * forced to true, so reply is false.
     */
    public static void postAck(boolean success, byte proType, byte commandType, boolean enabled, int minValue, int maxValue) {
        EventHumWarning event = new EventHumWarning(success, true, proType, commandType);
        event.enabled = enabled;
        event.minValue = minValue;
        event.maxValue = maxValue;
        EventBus.getDefault().post(event);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
