/*
 * Carries a flag and a memory value on the default EventBus; post builds the event from its three
 * arguments and sends it at once.
 */
package com.lanronia.bulblightstringv2.ble;

import org.greenrobot.eventbus.EventBus;

public class SwipeOnOffMemoryResult {
    private boolean on;
    private int memoryValue;

    public SwipeOnOffMemoryResult(boolean isSucceeded, boolean on, int memoryValue) {
        this.on = isSucceeded;
        this.memoryValue = memoryValue;
    }

    public static void post(boolean isSucceeded, boolean on, int memoryValue) {
        EventBus.getDefault().post(new SwipeOnOffMemoryResult(isSucceeded, on, memoryValue));
    }

    public int getMemoryValue() {
        return memoryValue;
    }


    public boolean getOn() {
        return on;
    }
}
