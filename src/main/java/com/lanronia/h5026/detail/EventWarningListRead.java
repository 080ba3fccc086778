/*
 * EventBus event that says a device's warning list was read; it carries the sku and device it
 * applies to.
 */
package com.lanronia.h5026.detail;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventWarningListRead {
    private String sku;
    private String device;

    private EventWarningListRead() {
    }

    /**
     * The private constructor leaves this method as the only way to create the event, and it is
     * package-private, so only classes in this package can publish it.
     */
    static void publish(String sku, String device) {
        EventWarningListRead event = new EventWarningListRead();
        event.sku = sku;
        event.device = device;
        EventBus.getDefault().post(event);
    }

    /**
     * Returns false whenever either argument is empty. Otherwise both values must equal the sku
     * and device stored in the event.
     */
    public boolean matches(String mSku, String mDevice) {
        return !(TextUtils.isEmpty(mSku) || TextUtils.isEmpty(mDevice))
                && mSku.equals(this.sku) // sku
                && mDevice.equals(this.device); // device
    }
}
