/*
 * Holds one device's identity together with its temperature and humidity warning settings as a
 * fixed value. Every field is set once by the constructor and then only read through getters,
 * because the class has no setters.
 */
package com.lanronia.temhum.device;

import com.solritor.base2app.KeepNoProguard;

/**
 * The warning settings of a device that the BLE broadcasts are checked against (stored by
 * WarningConfig under the sku and the device's BLE address, which the scans carry).
 */
@KeepNoProguard
public class WaitingBleInfo {
    private String sku;
    private String device;
    private String deviceName;
    private String address;
    /**
     * The temperature range and whether its warning is on, each stored exactly as passed in.
     */
    private int temMin;
    private int temMax;
    private boolean temWarning;
    /**
     * Stored as a plain int beside the range. This class applies it to nothing.
     */
    private int temCali;
    private int humMin;
    /**
     * The humidity settings follow the same layout as the temperature ones above.
     */
    private int humMax;
    private boolean humWarning;
    private int humCali;

    /**
     * Arguments follow the field order: identity first, then min, max, warning flag and
     * calibration for temperature and again for humidity.
     */
    public WaitingBleInfo(String sku, String device, String deviceName, String address, int temMin, int temMax, boolean temWarning, int temCali, int humMin, int humMax, boolean humWarning, int humCali) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.address = address;
        this.temMin = temMin;
        this.temMax = temMax;
        this.temWarning = temWarning;
        this.temCali = temCali;
        this.humMin = humMin;
        this.humMax = humMax;
        this.humWarning = humWarning;
        this.humCali = humCali;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the device field, even though the getter's name differs from the field's.
     */
    public String getDeviceId() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return address;
    }

    public int getTemMin() {
        return temMin;
    }

    public int getTemMax() {
        return temMax;
    }

    public boolean isTemWarning() {
        return temWarning;
    }

    public int getTemCali() {
        return temCali;
    }

    public int getHumMin() {
        return humMin;
    }

    public int getHumMax() {
        return humMax;
    }

    public boolean isHumWarning() {
        return humWarning;
    }

    public int getHumCali() {
        return humCali;
    }
}
