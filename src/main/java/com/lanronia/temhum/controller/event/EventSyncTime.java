/*
 * Event that carries an int time value in a public field beside the base type and flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventSyncTime extends AbsControllerEvent {

    /**
     * Public and not final, so subscribers can read or overwrite it. Events from sendEventSyncTime
     * leave it at 0.
     */
    public int time;

    public EventSyncTime(boolean result, boolean write, byte type, int time) {
        super(result, write, type);
        this.time = time;
    }

    private EventSyncTime(boolean write, byte type) {
        super(write, type);
    }

    public static void sendEventSyncTime(boolean write, byte type) {
        EventBus.getDefault().post(new EventSyncTime(write, type));
    }
}
