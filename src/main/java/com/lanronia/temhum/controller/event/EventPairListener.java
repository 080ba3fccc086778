/*
 * Event with no payload of its own, only the base type plus the result and write flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventPairListener extends AbsControllerEvent {
    public EventPairListener(boolean result, boolean write, byte type) {
        super(result, write, type);
    }

    private EventPairListener(boolean write, byte type) {
        super(write, type);
    }

    /**
     * The posted event always reports isResult() as false; a true result needs the public
     * constructor.
     */
    public static void sendEventPairListener(boolean write, byte type) {
        EventBus.getDefault().post(new EventPairListener(write, type));
    }
}
