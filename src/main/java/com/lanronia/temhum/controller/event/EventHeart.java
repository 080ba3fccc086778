/*
 * Bus event for a heartbeat exchange that carries only the base fields, whether built by the
 * public constructor or posted through sendHeart.
 */
package com.lanronia.temhum.controller.event;

import org.greenrobot.eventbus.EventBus;

public class EventHeart extends AbsControllerEvent {

    public EventHeart(boolean success, boolean restore, byte type) {
        super(success, restore, type);
    }

    private EventHeart(boolean success, byte type) {
        super(success,type);
    }

    public static void sendHeart(boolean success, byte type) {
        EventBus.getDefault().post(new EventHeart(success, type));
    }
}
