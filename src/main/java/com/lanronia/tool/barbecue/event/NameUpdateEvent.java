/*
 * Wraps a device name in an event and posts it on the default EventBus, turning a null or empty
 * name into an empty string first.
 */
package com.lanronia.tool.barbecue.event;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class NameUpdateEvent {

    public String name;

    private NameUpdateEvent(String name) {
        this.name = name;
    }

    public static void post(String name) {
        if (TextUtils.isEmpty(name))
            name = "";
        NameUpdateEvent d = new NameUpdateEvent(name);
        EventBus.getDefault().post(d);
    }

}
