/*
 * A heartbeat event whose only payload is whether the device reported itself alive.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {
    private boolean alive;

    private EventHeart(boolean alive, byte command, byte proType) {
        // write is fixed true and hasResult fixed false, whatever the reply.
        super(true, false, command, proType, false);
        this.alive = alive;
    }

    public static void postRead(boolean alive, byte command, byte proType) {
        EventBus.getDefault().post(new EventHeart(alive, command, proType));
    }

    public boolean isAlive() {
        return alive;
    }
}
