/*
 * Holds the identifying data of one device (sku, device id, hardware and software versions,
 * display name and spec) as a base for concrete setting types. The no-argument constructor leaves
 * every field null. sku and device have no setters, so once built they change only through the
 * full constructor.
 */
package com.lanronia.base2light.light;

import androidx.annotation.Keep;

@Keep
public abstract class AbsSetting {
    private String sku;
    private String device;
    private String versionHard;//硬件版本
    private String versionSoft;//软件版本
    private String deviceName;//组件名
    private String spec;

    protected AbsSetting() {
    }

    /**
     * versionSoft comes before versionHard here, the reverse of the field order, so callers
     * passing them positionally must keep this order.
     */
    public AbsSetting(String sku, String device, String versionSoft, String versionHard, String name, String spec) {
        this.sku = sku;
        this.device = device;
        this.versionHard = versionHard;
        this.versionSoft = versionSoft;
        deviceName = name;
        this.spec = spec;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSku() {
        return sku;
    }

    public String getSpec() {
        return spec;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setVersionHard(String versionHard) {
        this.versionHard = versionHard;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }
}
