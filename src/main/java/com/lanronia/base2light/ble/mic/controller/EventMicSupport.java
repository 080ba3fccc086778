/*
 * EventBus event for the mic support command, built only through two static factories that both
 * mark success as false and pass the inverse of write as the last superclass argument.
 */
package com.lanronia.base2light.ble.mic.controller;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;

import org.greenrobot.eventbus.EventBus;

public class EventMicSupport extends AbsControllerEvent {
    private EventMicSupport(boolean success, boolean write, byte command, byte proType) {
        super(success, write, command, proType, !write);
    }

    public static void postQuery(boolean write, byte command, byte proType) {
        EventMicSupport event = new EventMicSupport(false, write, command, proType);
        EventBus.getDefault().post(event);
    }

    public static void postReply(boolean write, byte command, byte proType) {
        EventMicSupport event = new EventMicSupport(false, write, command, proType);
        EventBus.getDefault().post(event);
    }
}
