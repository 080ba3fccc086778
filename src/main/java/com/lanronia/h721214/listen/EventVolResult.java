/*
 * Publishes a device's volume on the default EventBus, tagged with sku and device so subscribers
 * can filter with isSameDevice.
 */
package com.lanronia.h721214.listen;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventVolResult {
    private String sku;
    private String device;
    private int volume;

    private EventVolResult(String sku, String device, int volume) {
        this.sku = sku;
        this.device = device;
        this.volume = volume;
    }

    static void post(String sku, String device, int volume) {
        EventBus.getDefault().post(new EventVolResult(sku, device, volume));
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Emptiness is checked on the stored sku and device, not on the arguments; a null argument
     * simply fails the equals test.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(this.sku) && !TextUtils.isEmpty(this.device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
