/*
 * Posts an empty marker event on the default EventBus; post is the only way to create one.
 */
package com.lanronia.base2light.light;

import org.greenrobot.eventbus.EventBus;

/**
 * 已打开蓝牙
 */
public class EventBlePrepared {
    private EventBlePrepared() {

    }

    public static void post() {
        EventBus.getDefault().post(new EventBlePrepared());
    }
}
