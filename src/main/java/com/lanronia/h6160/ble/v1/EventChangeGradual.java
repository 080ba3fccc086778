/*
 * Posts an EventBus event carrying only an enabled flag; the private constructor leaves postChange
 * as the only way to create one.
 */
package com.lanronia.h6160.ble.v1;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    public boolean enabled;

    private EventChangeGradual() {
    }

    public static void postChange(boolean enabled) {
        EventChangeGradual event = new EventChangeGradual();
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }

}
