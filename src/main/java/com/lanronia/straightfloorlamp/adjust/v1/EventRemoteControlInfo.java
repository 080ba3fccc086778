/*
 * Wraps an int code in an event and posts it on the default EventBus; the private constructor
 * leaves send as the only way to create one.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import org.greenrobot.eventbus.EventBus;

public class EventRemoteControlInfo {
    public int code;

    private EventRemoteControlInfo(int code) {
        this.code = code;
    }

    public static void send(int code) {
        EventRemoteControlInfo event = new EventRemoteControlInfo(code);
        EventBus.getDefault().post(event);
    }
}
