package com.lanronia.ap.model;

import com.solritor.base2app.KeepNoProguard;

/**
 * What the server is asked about a device that was given Wi-Fi: its sku, its id and the time
 * stamp that was sent to it with the Wi-Fi name and password.
 */
@KeepNoProguard
public class CheckWifiInfo {
    private final String sku;
    private final String device;
    private final long time;

    public CheckWifiInfo(String sku, String device, long time) {
        this.sku = sku;
        this.device = device;
        this.time = time;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    public long getTime() {
        return time;
    }
}
