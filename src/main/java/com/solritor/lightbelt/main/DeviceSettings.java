/*
 * Settings holder that extends the base device settings with wifiHard, wifiSoft, BLE and Wi-Fi
 * names, address, a calibration flag and topic, all as public fields.
 */
package com.solritor.lightbelt.main;

import com.lanronia.base2home.main.AbsDeviceSettings;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DeviceSettings extends AbsDeviceSettings {
    public String wifiHard;
    public String wifiSoft;
    public String bleName;
    public String wifiName;
    public String address;
    public boolean isCalibration;
    public String topic;

}
