/*
 * Event that describes a range as an enabled flag with a min and a max value, beside the base type
 * and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventHumWarning extends AbsControllerEvent {
    private boolean enabled;
    private int minValue;
    private int maxValue;

    /**
     * The three range values are stored exactly as passed, and the getters return them unchanged.
     */
    public EventHumWarning(boolean result, boolean write, byte type, boolean enabled, int minValue, int maxValue) {
        super(result, write, type);
        this.enabled = enabled;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    private EventHumWarning(boolean write, byte type) {
        super(write, type);
    }

    /**
     * Posts an event with enabled false, both bounds 0 and result false, because the private
     * constructor sets none of them.
     */
    public static void sendEventHumWarning(boolean write, byte type) {
        EventBus.getDefault().post(new EventHumWarning(write, type));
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
