/*
 * Settings for a Bluetooth light, stored as JSON inside a device's settings and parsed back with
 * JsonUtil, as BleDeviceNameAc does. @Keep keeps the class when the code is minified.
 */
package com.lanronia.base2light.ac;

import androidx.annotation.Keep;

import com.lanronia.base2light.light.AbsSetting;

@Keep
public class BleDeviceSetting extends AbsSetting {

    private String address;
    private String bleName;
    /**
     * Written directly as public fields; only ic also has a getter.
     */
    public int ic;
    public int pactCode;
    public int pactType;

    public String getAddress() {
        return address;
    }

    public String getBleName() {
        return bleName;
    }

    public int getIc() {
        return ic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public BleDeviceSetting(String sku, String device, String bleName, String address, String deviceName, String deviceImg) {
        super(sku, device, bleName, address, deviceName, deviceImg);
    }
}
