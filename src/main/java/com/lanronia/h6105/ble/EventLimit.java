/*
 * Event bus notifications for the limit command. LimitController posts one when a result fails,
 * one when it writes and one for a parsed reply. Each is built through the protected constructor
 * with its response and write flags set, and all go out on the default EventBus.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventLimit extends AbsControllerEvent {
    protected EventLimit(boolean isResponse, boolean isWrite, byte commandType, byte proType) {
        // The last superclass argument is the opposite of isWrite: true for reads, false for
        // writes.
        super(isResponse, isWrite, commandType, proType, !isWrite);
    }

    public static void postLimit(boolean isWrite, byte commandType, byte proType) {
        // Always a non-response event; LimitController posts it from onResultFailed.
        EventBus.getDefault().post(new EventLimit(false, isWrite, commandType, proType));
    }

    public static void postLimitResponse(boolean isWrite, byte commandType, byte proType,
                                         boolean response) {
        // Always marked as a response, with the caller's write flag.
        EventLimit limit = new EventLimit(true, isWrite, commandType, proType);
        EventBus.getDefault().post(limit);
    }

    public static void postLimitWrite(boolean isResponse, byte commandType, byte proType,
                                      boolean stain) {
        // Always marked as a write, with the caller's response flag.
        EventLimit limit = new EventLimit(isResponse, true, commandType, proType);
        EventBus.getDefault().post(limit);
    }
}
