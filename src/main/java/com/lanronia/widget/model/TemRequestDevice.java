/*
 * One device entry in a temperature and humidity data request, holding the device id and sku
 * copied from an AbsDevice.
 */
package com.lanronia.widget.model;

import androidx.annotation.Keep;

@Keep
public class TemRequestDevice {
    /**
     * 设备唯一id
     */
    private String device;
    /**
     * 设备类型
     */
    private String sku;

    public TemRequestDevice() {
    }

    public TemRequestDevice(String device, String sku) {
        this.device = device;
        this.sku = sku;
    }

    public String getDevice() {
        return device;
    }

    /**
     * Joins sku and device with an underscore, so sku "A" and device "1" give "A_1".
     */
    public String getKey() {
        return sku + "_" + device;
    }

    public String getSku() {
        return sku;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
