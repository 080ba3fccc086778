/*
 * List model for one H5026 device. It holds the name and versions and parses two JSON strings into
 * status and online info once, at construction.
 */
package com.lanronia.h5026.sku;

import com.lanronia.base2home.main.AbsMainModel;
import com.solritor.base2app.util.JsonUtil;

class H5026Model extends AbsMainModel {
    private String deviceName;
    private String versionSoft;
    private String versionHard;
    private Ds deviceStatus;
    private Ld onlineInfo;

    H5026Model(String device, String sku, String spec, String deviceName, String versionSoft, String versionHard,
               String dv, String deviceSettings) {
        super(device, sku, spec);
        this.deviceName = deviceName;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
        // The settings string fills Ds and the last-data string fills Ld. Both are stored as
        // JsonUtil returns them, and the getters hand them out unchecked.
        this.deviceStatus = JsonUtil.fromJson(deviceSettings, Ds.class);
        onlineInfo = JsonUtil.fromJson(dv, Ld.class);
    }

    String getDeviceName() {
        return deviceName;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    Ld getOnlineInfo() {
        return onlineInfo;
    }

    Ds getDeviceStatus() {
        return deviceStatus;
    }

    public String getVersionHard() {
        return versionHard;
    }
}
