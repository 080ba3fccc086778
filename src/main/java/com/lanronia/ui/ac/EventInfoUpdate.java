/*
 * Event posted on the default EventBus with a device's updated name, hardware and software
 * versions and a CheckVersion result. Receivers call matches with their own sku and device to keep
 * only events for their device before reading the public fields.
 */
package com.lanronia.ui.ac;

import android.text.TextUtils;

import com.lanronia.base2home.update.download.CheckVersion;

import org.greenrobot.eventbus.EventBus;

public class EventInfoUpdate {
    /**
     * Kept private so receivers compare identity through matches instead of reading it.
     */
    private String sku;
    private String device;
    public String deviceName;
    public String hardVersion;
    public String softVersion;
    public CheckVersion checkVersion;

    public EventInfoUpdate(String sku, String device, String name, String hV, String sV, CheckVersion checkVersion) {
        this.sku = sku;
        this.device = device;
        this.deviceName = name;
        this.hardVersion = hV;
        this.softVersion = sV;
        this.checkVersion = checkVersion;
    }

    public static void post(String sku, String device, String name, String hV, String sV, CheckVersion checkVersion) {
        EventInfoUpdate update = new EventInfoUpdate(sku, device, name, hV, sV, checkVersion);
        EventBus.getDefault().post(update);
    }

    public boolean matches(String sku, String device) {
        // Returns false when either argument is empty; otherwise both must equal the values stored
        // at construction, so ("H1", "") never matches.
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
