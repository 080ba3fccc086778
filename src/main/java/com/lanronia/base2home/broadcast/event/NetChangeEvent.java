/*
 * A payload-less event posted on the default EventBus to signal any connectivity change.
 */
package com.lanronia.base2home.broadcast.event;

import org.greenrobot.eventbus.EventBus;

public class NetChangeEvent {
    private NetChangeEvent() {
    }

    public static void post() {
        EventBus.getDefault().post(new NetChangeEvent());
    }
}
