/*
 * Main-list model for a device that adds an extension holding settings and last data. The address,
 * BLE name and key are all read through that extension, so it and its settings must be non-null
 * before those getters are called.
 */
package com.lanronia.h5074.main;

import com.lanronia.base2home.main.AbsMainModel;

public class THModel extends AbsMainModel {
    private THDeviceExt deviceExt;

    public THModel(String sku, String device, String deviceName, THDeviceExt ext) {
        super(sku, device, deviceName);
        this.deviceExt = ext;
    }

    public String getDeviceAddress() {
        return deviceExt.getDeviceSettings().getAddress();
    }

    /**
     * Joins sku and address with an underscore; for example, H5074 and AA:BB give "H5074_AA:BB".
     */
    public String getDeviceKey() {
        return getSku() + "_" + getDeviceAddress();
    }

    public String getBleName() {
        return deviceExt.getDeviceSettings().getBleName();
    }

    public THDeviceExt getDeviceExt() {
        return deviceExt;
    }

    /** Data counts as fresh when the last record is at most 30 seconds old. */
    public boolean isDataFresh() {
        long curTime = System.currentTimeMillis();
        // Math.abs makes a last time up to 30 seconds in the future count as fresh too.
        return Math.abs(curTime - deviceExt.getLastDeviceData().getLastTime()) <= 30000L;
    }

}
