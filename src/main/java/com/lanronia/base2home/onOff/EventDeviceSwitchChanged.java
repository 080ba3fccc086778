/*
 * Carries the combined sku_device key of a changed switch to subscribers of the default EventBus.
 */
package com.lanronia.base2home.onOff;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceSwitchChanged {
    public String key;

    public EventDeviceSwitchChanged(String key, boolean on) {
        this.key = key;
    }

    public static void post(String key, boolean on) {
        EventBus.getDefault().post(new EventDeviceSwitchChanged(key, on));
    }
}
