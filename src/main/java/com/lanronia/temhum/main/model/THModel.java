/*
 * Main-list model that reads address, bleName and online state from its THDeviceExt.
 */
package com.lanronia.temhum.main.model;

import com.lanronia.base2home.main.AbsMainModel;

public class THModel extends AbsMainModel {
    private THDeviceExt deviceExt;

    public THModel(String sku, String device, String bleName, THDeviceExt ext) {
        super(sku, device, bleName);
        this.deviceExt = ext;
    }

    public String getDeviceAddress() {
        return deviceExt.getDeviceSettings().address;
    }

    /**
     * Joins sku and address with an underscore, e.g. S1 and AA:BB give S1_AA:BB.
     */
    public String getDeviceKey() {
        return getSku() + "_" + getDeviceAddress();
    }

    public String getBleName() {
        return deviceExt.getDeviceSettings().bleName;
    }

    public THDeviceExt getDeviceExt() {
        return deviceExt;
    }

    public boolean isOnline() {
        // Within 30000 ms of lastTime either way counts as online: 20 s ago yes, 31 s ago no.
        return Math.abs(System.currentTimeMillis() - deviceExt.getLastDeviceData().getLastTime()) <= 30 * 1000;
    }
}
