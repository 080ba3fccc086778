/*
 * Carries an AbsMode through the default EventBus for read requests, writes and device
 * notifications. getMode returns null on read events, because postRead never sets the mode.
 */
package com.lanronia.base2light.ble.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMode extends AbsControllerEvent {
    private AbsMode mode;

    private EventMode(boolean write, boolean hasResult, byte command, byte proType) {
        super(write, hasResult, command, proType, !hasResult);
    }

    public static void postRead(boolean hasResult, byte command, byte proType) {
        EventBus.getDefault().post(new EventMode(false, hasResult, command, proType));
    }

    public static void postWrite(boolean hasResult, byte command, byte proType, AbsMode mode) {
        EventMode event = new EventMode(true, hasResult, command, proType);
        event.mode = mode;
        EventBus.getDefault().post(event);
    }

    /**
     * success rides in the write slot and hasResult is true, so the base class's last argument
     * becomes false.
     */
    public static void postNotify(boolean success, byte command, byte proType, AbsMode mode) {
        EventMode event = new EventMode(success, true, command, proType);
        event.mode = mode;
        EventBus.getDefault().post(event);
    }

    public AbsMode getMode() {
        return mode;
    }
}
