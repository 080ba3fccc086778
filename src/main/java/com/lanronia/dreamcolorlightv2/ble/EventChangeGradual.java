/*
 * Posts a bare enabled flag on the default EventBus. The private constructor means instances are
 * created only by postChangeGradual.
 */
package com.lanronia.dreamcolorlightv2.ble;

import org.greenrobot.eventbus.EventBus;

public class EventChangeGradual {
    private EventChangeGradual() {
    }

    public boolean enabled;

    public static void postChangeGradual(boolean enabled) {
        EventChangeGradual event = new EventChangeGradual();
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
