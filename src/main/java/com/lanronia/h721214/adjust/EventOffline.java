/*
 * Announces on the default EventBus that a device has gone offline, identified by sku and device
 * id.
 */
package com.lanronia.h721214.adjust;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventOffline {

    private String sku;
    private String deviceId;

    private EventOffline(String sku, String deviceId) {
        this.sku = sku;
        this.deviceId = deviceId;
    }

    static void post(String sku, String deviceId){

        EventBus.getDefault().post(new EventOffline(sku,deviceId));
    }

    public boolean matches(String sku,String deviceId){

        // A stored sku or id that is empty never matches, and a null argument simply fails the
        // equals test.
        return !TextUtils.isEmpty(this.sku) && this.sku.equals(sku)
                && !TextUtils.isEmpty(this.deviceId) && this.deviceId.equals(deviceId);
    }
}
