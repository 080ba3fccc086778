/*
 * Extends LightBaseModel with a DeviceWifiSetting read through a getter; the constructor passes
 * null for all eight base arguments.
 */
package com.lanronia.base2light.light;

public class WifiModel extends LightBaseModel {


    private  DeviceWifiSetting wifiSetting;

    public DeviceWifiSetting getWifiSetting() {
        return wifiSetting;
    }

    protected WifiModel() {
        super(null, null, null, null, null, null, null, null);
    }
}
