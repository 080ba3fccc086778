/*
 * Mutable per-device settings: identity (device, sku, names, address, software and hardware
 * versions), temperature and humidity ranges with calibration offsets and warning switches, and a
 * battery level. copy builds a separate instance by assigning each field in turn. The two
 * converters build WaitingBleInfo and H50WarnMode from the current values. Only toWaitingBleInfo
 * carries the calibration offsets and warning switches; H50WarnMode gets just the four bounds.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings {

    private String versionSoft;
    private String versionHard;
    private String device;
    public  String deviceName;
    private Sku    sku;
    private String bleName;
    private String address;

    /**
     * Bounds start at -2000 to 6000 for temperature and 0 to 10000 for humidity. Callers may
     * overwrite them directly, since the fields are public.
     */
    public int temMin = -2000;
    public int temMax = 6000;
    public int humMin = 0;
    public int humMax = 10000;

    public int temCali;
    public int humCali;

    public boolean temWarning;
    public boolean humWarning;

    /**
     * Starts at 100 until setBattery stores another value.
     */
    private int battery = 100;

    /**
     * Used by copy, which then fills sku, device and all other fields itself.
     */
    private DeviceSettings() {
    }

    public DeviceSettings(Sku sku, String device) {
        this.sku = sku;
        this.device = device;
    }

    /**
     * Strings and the Sku reference are shared, not duplicated. A field added to the class must
     * also be assigned here, or copies keep its default value.
     */
    public DeviceSettings copy() {
        DeviceSettings settings = new DeviceSettings();

        settings.versionSoft = versionSoft;
        settings.versionHard = versionHard;
        settings.device = device;
        settings.deviceName = deviceName;
        settings.sku = sku;
        settings.address = address;
        settings.bleName = bleName;

        settings.temWarning = temWarning;
        settings.temCali = temCali;
        settings.temMax = temMax;
        settings.temMin = temMin;

        settings.humMin = humMin;
        settings.humCali = humCali;
        settings.humMax = humMax;
        settings.humWarning = humWarning;

        settings.battery = battery;
        return settings;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    public void setVersionSoft(String versionSoft) {
        this.versionSoft = versionSoft;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public void setVersionHard(String versionHard) {
        this.versionHard = versionHard;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Calls sku.name(), so sku must not be null. Argument order must match the WaitingBleInfo
     * constructor: identity first, then temperature min, max, warning and calibration, then the
     * same four for humidity.
     */
    public WaitingBleInfo toWaitingBleInfo() {
        WaitingBleInfo info = new WaitingBleInfo(sku.name(), device, deviceName, address, bleName, temMin, temMax, temWarning, temCali,
                humMin, humMax, humWarning, humCali);
        return info;
    }

    /**
     * Passes only the bounds, in the order temperature min, temperature max, humidity min,
     * humidity max.
     */
    public H50WarnMode toH50WarnMode() {
        H50WarnMode warnMode = new H50WarnMode(temMin, temMax, humMin, humMax);
        return warnMode;
    }
}
