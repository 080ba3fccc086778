package com.lanronia.h502324.adjust;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A new alarm message arrived for one H5023/H5024 device (posted by its push handler).
 */
public class EventAlarmMsg {
    private final String sku;
    private final String device;

    private EventAlarmMsg(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    public static void post(String sku, String device) {
        EventBus.getDefault().post(new EventAlarmMsg(sku, device));
    }

    /**
     * Null or empty arguments never match.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }
}
