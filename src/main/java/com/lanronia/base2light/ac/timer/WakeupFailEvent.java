/*
 * Carries a wake-up failure flag over the default EventBus; post builds the event, so callers
 * never construct it directly.
 */
package com.lanronia.base2light.ac.timer;

import org.greenrobot.eventbus.EventBus;

public class WakeupFailEvent {
    private boolean failed;

    private WakeupFailEvent(boolean failed) {
        this.failed = failed;
    }

    public static void post(boolean failed) {
        EventBus.getDefault().post(new WakeupFailEvent(failed));
    }

    public boolean getFailed() {
        return failed;
    }
}
