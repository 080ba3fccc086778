/*
 * Plain record of a device's settings. ConnectDialog copies it from AddInfo and turns it into the
 * JSON ext of the bound device, and @Keep stops code shrinking from removing or renaming it.
 */
package com.lanronia.thblewifiv1.add;

import androidx.annotation.Keep;

@Keep
public class BindExt {
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    // 温度最小值
    public int temMin = -2000;
    // 温度最大值
    public int temMax = 6000;
    // 湿度最小值
    public int humMin = 0;
    // 湿度最大值
    public int humMax = 10000;
    // 是否开启温度的告警功能
    public boolean temWarning;
    // 是否开启湿度的告警功能
    public boolean humWarning;
    // 湿度校正值
    public int humCali;
    // 温度校正值
    public int temCali;
    // 电量
    public int battery;
    public String address;
    public String bleName;
    // 数据上传频率
    public int uploadRate;

    public String wifiSoftVersion;
    public String wifiHardVersion;
}
