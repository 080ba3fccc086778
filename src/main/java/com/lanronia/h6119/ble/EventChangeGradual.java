/*
 * Plain EventBus message carrying one gradual-change on/off flag; unlike the controller events, it
 * has no command or result fields.
 */
package com.lanronia.h6119.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    public boolean enabled;

    private EventChangeGradual() {
    }

    public static void post(boolean args) {
        EventChangeGradual event = new EventChangeGradual();
        event.enabled = args;
        EventBus.getDefault().post(event);
    }
}
