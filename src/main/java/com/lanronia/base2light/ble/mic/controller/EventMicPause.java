/*
 * Posts a payload-free EventMicPause instance on the default EventBus.
 */
package com.lanronia.base2light.ble.mic.controller;

import org.greenrobot.eventbus.EventBus;

public class EventMicPause {
    public static void post() {
        EventBus.getDefault().post(new EventMicPause());
    }
}
