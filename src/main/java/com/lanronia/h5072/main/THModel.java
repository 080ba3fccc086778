/*
 * Main-list model for one thermometer; its address, BLE name and activity come from deviceExt's
 * settings and last data, with no null checks.
 */
package com.lanronia.h5072.main;

import com.lanronia.base2home.main.AbsMainModel;

public class THModel extends AbsMainModel {
    private THDeviceExt deviceExt;

    public THModel(String sku, String deviceName, String device, THDeviceExt deviceExt) {
        super(sku, deviceName, device);
        this.deviceExt = deviceExt;
    }

    public String getAddress() {
        return deviceExt.getDeviceSettings().getAddress();
    }

    public String getUniqueKey() {
        return getSku() + "_" + getAddress();
    }

    public String getBleName() {
        return deviceExt.getDeviceSettings().getBleName();
    }

    public THDeviceExt getDeviceExt() {
        return deviceExt;
    }

    /**
     * Uses the absolute difference, so a last time up to 30 seconds ahead of the clock also counts
     * as active.
     */
    public boolean isActive() {
        return Math.abs(System.currentTimeMillis() - deviceExt.getLastDeviceData().getLastTime()) <= 30 * 1000;
    }
}
