/*
 * A read-only record of one device in a group detail response: its identity, name, software and
 * hardware versions, and an extension payload. The type parameter lets each response version
 * supply its own extension class. GroupCommDialog reads WifiDeviceExtV1 from it to get the IoT
 * topic it sends each switch command to.
 */
package com.solritor.lightbelt.main.group;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WifiDevice<T> {
    private String sku;
    private String device;
    private String deviceName;
    private String versionSoft;
    private String versionHard;
    private T deviceExt;


    public WifiDevice(String sku, String device, String deviceName, String versionSoft, String versionHard, T deviceExt) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
        this.deviceExt = deviceExt;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public T getDeviceExt() {
        return deviceExt;
    }
}
