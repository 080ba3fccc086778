/*
 * Posts a name string for one device on the default EventBus. post is package-private, so only
 * this package sends it, and subscribers read getName after checking matches with their own sku
 * and device.
 */
package com.lanronia.h721214.setting;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventUpdateName {
    private String sku;
    private String device;
    private String name;

    private EventUpdateName(String sku, String device, String name) {
        this.sku = sku;
        this.device = device;
        this.name = name;
    }

    static void post(String sku, String device, String name) {
        EventBus.getDefault().post(new EventUpdateName(sku, device, name));
    }

    public String getName() {
        return name;
    }

    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }
}
