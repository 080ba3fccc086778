/*
 * Holds one device's record for WarningConfig. It keeps identity strings (sku, device, deviceName,
 * address, bleName) plus temperature and humidity min/max values, warning flags and cali values.
 * Every field is set once by the constructor and exposed only through getters, so an instance
 * cannot change after creation. To alter a setting, build a new instance and store it again
 * through WarningConfig.updateWaitingBleInfo, which files it under sku and address rather than
 * under device.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WaitingBleInfo {
    private String sku;
    private String device;
    private String deviceName;
    private String address;
    private String bleName;
    private int minTem;
    private int maxTem;
    private boolean temWarning;
    private int temCali;
    private int minHum;
    private int maxHum;
    private boolean humWarning;
    private int humCali;

    /**
     * Package-private, so only classes in the chart package can create instances; each argument is
     * stored unchanged, with no range or null checks.
     */
    WaitingBleInfo(String sku, String device, String deviceName, String address, String bleName, int minTem, int maxTem, boolean temWarning, int temCali, int minHum, int maxHum, boolean humWarning, int humCali) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.address = address;
        this.bleName = bleName;
        this.minTem = minTem;
        this.maxTem = maxTem;
        this.temWarning = temWarning;
        this.temCali = temCali;
        this.minHum = minHum;
        this.maxHum = maxHum;
        this.humWarning = humWarning;
        this.humCali = humCali;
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

    /**
     * Used together with getSku to build the WarningConfig map key; a null or empty address makes
     * that config skip the update.
     */
    public String getAddress() {
        return address;
    }

    public String getBleName() {
        return bleName;
    }

    public int getMinTem() {
        return minTem;
    }

    public int getMaxTem() {
        return maxTem;
    }

    public boolean isTemWarning() {
        return temWarning;
    }

    public int getTemCali() {
        return temCali;
    }

    public int getMinHum() {
        return minHum;
    }

    public int getMaxHum() {
        return maxHum;
    }

    public boolean isHumWarning() {
        return humWarning;
    }

    public int getHumCali() {
        return humCali;
    }
}
