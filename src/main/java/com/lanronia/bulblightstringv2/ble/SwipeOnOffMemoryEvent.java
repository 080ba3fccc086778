/*
 * Posts an on/off flag on the default EventBus; the private constructor leaves post as the only
 * way to create one.
 */
package com.lanronia.bulblightstringv2.ble;

import org.greenrobot.eventbus.EventBus;

public class SwipeOnOffMemoryEvent {
    private boolean on;

    private SwipeOnOffMemoryEvent(boolean on) {
        this.on = on;
    }

    public static void post(boolean on) {
        EventBus.getDefault().post(new SwipeOnOffMemoryEvent(on));
    }

    public boolean getOn() {
        return on;
    }
}
