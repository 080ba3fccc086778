/*
 * Broadcasts a device's new name with its SKU and device on the default EventBus, posting a null
 * name as an empty string.
 */
package com.lanronia.base2home.event;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class NameUpdateEvent {
    private String name;

    private String sku;
    private String device;

    private NameUpdateEvent(String sku, String device, String name) {
        this.sku = sku;
        this.device = device;
        this.name = name;
    }

    public static void post(String sku, String device, String name) {
        if (TextUtils.isEmpty(name)) name = "";
        EventBus.getDefault().post(new NameUpdateEvent(sku, device, name));
    }

    public String getName() {
        return name;
    }

    /**
     * Needs both arguments non-empty and equal to the stored SKU and device, so matches(sku, "")
     * is always false.
     */
    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device)
                && sku.equals(this.sku) && device.equals(this.device);
    }
}
