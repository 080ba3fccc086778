/*
 * Holds one device's identifiers together with its temperature and humidity limits, warning flags
 * and calibration values. Every field is set once by the package-private constructor and is only
 * read afterwards through getters. WarningConfig stores instances keyed by SKU and address, so
 * getSku and getAddress must both be non-empty for an instance to be kept there.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WaitingBleInfo {
    private String sku;
    private String device;
    // 产品名称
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
     * Package-private, so only classes in this package create instances. Values are stored as
     * given, with no check that a minimum is below its maximum or that any string is non-empty.
     */
    WaitingBleInfo(String sku, String device, String deviceName, String address, String bleName,
                   int minTem, int maxTem, boolean temWarning, int temCali,
                   int minHum, int maxHum, boolean humWarning, int humCali) {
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

    public String getAddress() {
        return address;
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

    public int getHumCali() {
        return humCali;
    }

    public int getMaxHum() {
        return maxHum;
    }

    public int getMaxTem() {
        return maxTem;
    }

    public int getMinHum() {
        return minHum;
    }

    public int getMinTem() {
        return minTem;
    }

    public String getSku() {
        return sku;
    }

    public int getTemCali() {
        return temCali;
    }

    public boolean isHumWarning() {
        return humWarning;
    }

    public boolean isTemWarning() {
        return temWarning;
    }
}
