/*
 * Event that carries a boolean prepared flag beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventTHPrepare extends AbsControllerEvent {
    private boolean prepared;

    public EventTHPrepare(boolean result, boolean write, byte type, boolean prepared) {
        super(result, write, type);
        this.prepared = prepared;
    }

    private EventTHPrepare(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event has both prepared and result false, because the private constructor leaves
     * them at their defaults; only the public constructor can set them.
     */
    public static void sendEventTHPrepare(boolean write, byte type) {
        EventBus.getDefault().post(new EventTHPrepare(write, type));
    }

    public boolean isPrepared() {
        return prepared;
    }
}
