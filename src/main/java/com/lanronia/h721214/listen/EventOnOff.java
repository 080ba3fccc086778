/*
 * Announces on the default EventBus that a device, identified by sku and device, was switched on
 * or off; ListenAc closes itself when its own device reports off.
 */
package com.lanronia.h721214.listen;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventOnOff {
    private String sku;
    private String device;

    private boolean open;

    private EventOnOff(String sku, String device, boolean open) {
        this.sku = sku;
        this.device = device;
        this.open = open;
    }

    public static void post(String sku, String device, boolean open) {
        EventBus.getDefault().post(new EventOnOff(sku, device, open));
    }

    boolean isOpen() {
        return open;
    }

    /**
     * Null or empty arguments never match.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
