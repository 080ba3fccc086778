/*
 * Carries a new IP address and port for one device and is posted on the default EventBus.
 * Subscribers call matches to pick out the events for their own device.
 */
package com.lanronia.h721214.adjust;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class EventIpUpdate {

    private String sku;
    private String deviceId;
    private String ip;
    private int port;

    private EventIpUpdate(String sku, String deviceId, String ip, int port) {
        this.sku = sku;
        this.deviceId = deviceId;
        this.ip = ip;
        this.port = port;
    }

    static void post(String sku, String deviceId, String ip, int port) {
        EventBus.getDefault().post(new EventIpUpdate(sku, deviceId, ip, port));
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean matches(String sku, String deviceId) {
        // Both arguments must be non-empty and equal the stored sku and device id. A null or empty
        // sku returns false before any equals call.
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(deviceId) && (sku.equals(this.sku) && deviceId.equals(this.deviceId));
    }
}
