/*
 * Mutable settings for one device: identity, connection details, versions, calibration and warning
 * thresholds. copy gives an independent holder of the same values. The two converters build an
 * H50WarnMode from the four limits and a WaitingBleInfo from the identity and threshold fields.
 * Thresholds are stored scaled by 100, as the defaults show. The class is marked KeepNoProguard.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings {

    private String bleName;
    private String address;
    private Sku sku;
    private String device;
    private String secretCode;
    private String versionHard;
    private String versionSoft;
    public int temCali;
    public boolean temWarning;
    /**
     * Defaults written as value times 100: temMax 60 * 100 = 6000, temMin -20 * 100 = -2000,
     * humMin 0 and humMax 100 * 100 = 10000.
     */
    public int temMax = 60 * 100;
    public int temMin = -20 * 100;
    public int humMin = 0;
    public int humMax = 100 * 100;
    public int hum;
    public int tem;
    public boolean humWarning;
    public String deviceName;
    public int humCali;
    /**
     * Starts at 100 until setBattery changes it; copy carries the current value over.
     */
    private int battery = 100;

    public DeviceSettings(Sku sku, String mac) {
        this.sku = sku;
        this.device = mac;
    }

    /**
     * Used only by copy, which fills every field itself, so sku and device stay null until copy
     * sets them.
     */
    private DeviceSettings() {
    }

    /**
     * Copies field by field into a new object. The tem and hum readings are not among the copied
     * fields, so the copy has them at 0 whatever the source holds.
     */
    public DeviceSettings copy() {
        DeviceSettings settings = new DeviceSettings();
        settings.versionSoft = this.versionSoft;
        settings.versionHard = this.versionHard;
        settings.device = this.device;
        settings.deviceName = this.deviceName;
        settings.sku = this.sku;
        settings.address = this.address;
        settings.bleName = this.bleName;
        settings.secretCode = this.secretCode;

        settings.temWarning = this.temWarning;
        settings.temCali = this.temCali;
        settings.temMax = this.temMax;
        settings.temMin = this.temMin;
        settings.humMin = this.humMin;
        settings.humCali = this.humCali;
        settings.humMax = this.humMax;
        settings.humWarning = this.humWarning;
        settings.battery = this.battery;
        return settings;
    }

    public String getAddress() {
        return address;
    }

    public int getBattery() {
        return battery;
    }

    public String getBleName() {
        return bleName;
    }

    public String getDevice() {
        return device;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public Sku getSku() {
        return sku;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setVersionHard(String versionHard) {
        this.versionHard = versionHard;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }

    /**
     * Passes the four limits in the order temMin, temMax, humMin, humMax, in the same scaled units
     * they are stored in.
     */
    public H50WarnMode toH50WarnMode() {
        return new H50WarnMode(temMin, temMax, humMin, humMax);
    }

    /**
     * Calls sku.name(), so sku must be non-null here. Thresholds, warning flags and calibrations
     * are passed through unchanged.
     */
    public WaitingBleInfo toWaitingBleInfo() {
        return new WaitingBleInfo(
                sku.name(),
                device,
                this.deviceName,
                address,
                bleName,
                temMin,
                temMax,
                temWarning,
                temCali,
                humMin,
                humMax,
                humWarning,
                humCali);
    }
}
