/*
 * Carries one sku and device pair over the default EventBus, which delivers it to subscribers;
 * each subscriber checks with isSameDevice whether the event is about its own device.
 */
package com.lanronia.h502324.adjust;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The stored alarm messages of one H5023/H5024 device were deleted on the server.
 */
public class EventDeleteData {
    private final String sku;
    private final String device;

    private EventDeleteData(String sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    public static void post(String sku, String device) {
        EventBus.getDefault().post(new EventDeleteData(sku, device));
    }

    public boolean isSameDevice(String sku, String device) {
        // A null or empty argument never matches, even if the posted pair is empty too; otherwise
        // both values must equal the posted ones.
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device.equals(this.device);
    }
}
