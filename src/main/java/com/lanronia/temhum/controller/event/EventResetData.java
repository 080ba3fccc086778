/*
 * Event with no payload of its own, only the base type plus the result and write flags.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventResetData extends AbsControllerEvent {
    public EventResetData(boolean result, boolean write, byte type) {
        super(result, write, type);
    }
    private EventResetData(boolean write, byte type) {
        super(write, type);
    }
    /**
     * The posted event always reports isResult() as false; a true result needs the public
     * constructor.
     */
    public static void sendEventResetData(boolean write, byte type) {
        EventBus.getDefault().post(new EventResetData(write, type));
    }
}
