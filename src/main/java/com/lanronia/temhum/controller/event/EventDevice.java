/*
 * Event that carries a boolean device flag beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventDevice extends AbsControllerEvent {
    private boolean device;

    public EventDevice(boolean result, boolean write, byte type, boolean device) {
        super(result, write, type);
        this.device = device;
    }

    private EventDevice(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event has both result and device false, because the private constructor leaves
     * them at their defaults; only the public constructor can set them.
     */
    public static void sendEventDevice(boolean write, byte type) {
        EventBus.getDefault().post(new EventDevice(write, type));
    }

    public boolean isDevice() {
        return device;
    }
}
