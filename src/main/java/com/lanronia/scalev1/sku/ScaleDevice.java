package com.lanronia.scalev1.sku;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * A scale known to ScaleApi: its sku (kept in address), ble name, shown name and mac, the SDK
 * device built from its broadcast, and its connection status (0 connecting, 1 disconnected,
 * 2 connected).
 */
public class ScaleDevice {
    public String address;
    public String bleName;
    public String deviceName;
    public String mac;
    public QNBleDevice qnBleDevice;
    private int status;

    public ScaleDevice(String address, String bleName, String deviceName, String mac) {
        this.address = address;
        this.bleName = bleName;
        this.deviceName = deviceName;
        this.mac = mac;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStateOne() {
        return status == 1;
    }

    public boolean isStateTwo() {
        return status == 2;
    }
}
