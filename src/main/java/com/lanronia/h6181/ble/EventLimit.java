/*
 * Posts limit-command results on the default EventBus; each static helper builds an event with
 * fixed flags and posts it at once.
 */
package com.lanronia.h6181.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLimit extends AbsControllerEvent {
    /**
     * The last base-class argument is the negation of success, so it is true only for failed
     * events.
     */
    protected EventLimit(boolean write, boolean success, byte commandType, byte proType) {
        super(write, success, commandType, proType, !success);
    }

    public static void postLimitEvent(boolean write, byte commandType, byte proType) {
        EventBus.getDefault().post(new EventLimit(false, write, commandType, proType));
    }
    public static void postLimitReceived(boolean write, byte commandType, byte proType, boolean hasLimit) {
        EventLimit event = new EventLimit(true, write, commandType, proType);
        EventBus.getDefault().post(event);
    }
    public static void postLimitSent(boolean write, byte commandType, byte proType, boolean hasLimit) {
        EventLimit event = new EventLimit(write, true, commandType, proType);
        EventBus.getDefault().post(event);
    }

}
