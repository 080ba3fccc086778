/*
 * Holds a light device's display name, software and hardware version strings and two JSON strings,
 * on top of AbsMainModel's sku, device and spec. The subclasses shown parse the setting JSON into
 * a typed setting in their constructors. Here the last-state JSON appears only in toString.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2home.main.AbsMainModel;

public abstract class LightBaseModel extends AbsMainModel {

    private String deviceName;
    private String softVersion;
    private String hardVersion;
    private String extLastJson;
    private String extSettingJson;

    /**
     * Stores every argument as given without null checks; subclasses pass the same extSettingJson
     * on for their own parsing.
     */
    public LightBaseModel(String sku, String device, String spec, String deviceName,
                          String softVersion, String hardVersion, String extLastJson,
                          String extSettingJson) {
        super(sku, device, spec);
        this.deviceName = deviceName;
        this.softVersion = softVersion;
        this.hardVersion = hardVersion;
        this.extLastJson = extLastJson;
        this.extSettingJson = extSettingJson;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    @Override
    public String toString() {
        return "LightBaseModel{" +
                "deviceName='" + deviceName + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", hardVersion='" + hardVersion + '\'' +
                ", extLastJson='" + extLastJson + '\'' +
                ", extSettingJson='" + extSettingJson + '\'' +
                '}';
    }
}
