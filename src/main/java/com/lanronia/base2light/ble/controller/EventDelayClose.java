/*
 * Carries a delay-close setting through the default EventBus. The static factories build the event
 * for a read request, a write with values, or a device notification, and post it at once. Its
 * fields are set only inside those factories; subscribers read them back through the getters.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventDelayClose extends AbsControllerEvent {
    private boolean enabled;
    private int delay;
    private int timeout;

    private EventDelayClose(boolean write, boolean hasResult, byte command, byte proType) {
        // The base class's last argument is the inverse of hasResult.
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventDelayClose(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, boolean enabled, int delay,
                                 int timeout) {
        EventDelayClose event = new EventDelayClose(true, hasResult, command, proType);
        event.enabled = enabled;
        event.delay = delay;
        event.timeout = timeout;
        EventBus.getDefault().post(event);
    }

    /**
     * A notification puts success into the base class's write slot and always sets hasResult true.
     * timeout is copied from delay, so getTimeout equals getDelay on these events.
     */
    public static void postNotify(boolean success, byte command, byte proType, boolean enabled, int delay) {
        EventDelayClose event = new EventDelayClose(success, true, command, proType);
        event.enabled = enabled;
        event.delay = delay;
        event.timeout = delay;
        EventBus.getDefault().post(event);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
