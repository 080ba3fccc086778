/*
 * Flat, public copy of an AbsDevice's identity and version fields.
 */
package com.lanronia.base2home.main;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class AbsDeviceSettings {
    public String device;
    public String sku;
    public String versionHard;
    public String versionSoft;
    public String deviceName;

    /**
     * A null device leaves every field as it was; otherwise all five fields are overwritten from
     * the device's getters.
     */
    public void init(AbsDevice device) {
        if(device!=null){
            this.device = device.getDevice();
            this.sku = device.getSku();
            this.versionHard = device.getVersionHard();
            this.versionSoft = device.getVersionSoft();
            this.deviceName = device.getDeviceName();
        }
    }
}
