/*
 * Posts a work mode string for one device on the default EventBus. post is public, so code outside
 * this package can send it, and receivers read getWorkMode after filtering with matches against
 * their own sku and device.
 */
package com.lanronia.h721214.setting;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventWMUpdate {
    private String sku;
    private String device;
    private String workMode;

    private EventWMUpdate(String sku, String device, String workMode) {
        this.sku = sku;
        this.device = device;
        this.workMode = workMode;
    }

    public static void post(String sku, String device, String workMode) {
        EventBus.getDefault().post(new EventWMUpdate(sku, device, workMode));
    }

    public String getWorkMode() {
        return workMode;
    }

    public boolean matches(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
