/*
 * Holds Bluetooth binding details plus the Wi-Fi module's software version, hardware version and
 * MAC. The nickname field is package-private and is written only through setDeviceName.
 */
package com.lanronia.stringlightv2.pact;

import androidx.annotation.Keep;

@Keep
public class BleWifiBindExt {
    public String address; // 蓝牙mac地址
    public String bleName; // 蓝牙广播名
    public int pactType; // 协议类型
    public int pactCode;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;
    String deviceName; // 设备修改后的昵称
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
