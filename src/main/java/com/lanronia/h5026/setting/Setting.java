/*
 * Device settings parsed from the JSON string in ResponseSetting. @Keep stops code shrinking from
 * removing or renaming these fields, which the JSON parsing relies on. Only device, deviceName and
 * the two versions have setters, and ResponseSetting uses them to copy those values from the outer
 * reply. Every other field is filled only from the JSON.
 */
package com.lanronia.h5026.setting;

import androidx.annotation.Keep;

@Keep
public class Setting {
    private String device;
    private String deviceName;
    private String versionSoft;
    private String versionHard;
    private String wifiMac;
    private String bleName;
    private String address;
    private boolean enableAI;
    private String aiHint;
    /**
     * SettingAc treats exactly 180 as rotated and any other value as 0.
     */
    private int angle;
    /**
     * Shown as a number inside the angle hint dialog text.
     */
    private int heartIntervalTime;

    public String getAddress() {
        return address;
    }

    public String getAiHint() {
        return aiHint;
    }

    public int getAngle() {
        return angle;
    }

    public String getBleName() {
        return bleName;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getHeartIntervalTime() {
        return heartIntervalTime;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public boolean isEnableAI() {
        return enableAI;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setVersionHard(String versionHard) {
        this.versionHard = versionHard;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }
}
