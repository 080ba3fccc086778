/*
 * Posts a bare sku-and-device event with no payload on the default EventBus. post is
 * package-private, so only classes in this package send it, and receivers filter with matches.
 */
package com.lanronia.h721214.setting;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventDeleteData {
    private String sku;
    private String device;

    private EventDeleteData(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    static void post(String sku, String device) {
        EventBus.getDefault().post(new EventDeleteData(sku, device));
    }

    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
