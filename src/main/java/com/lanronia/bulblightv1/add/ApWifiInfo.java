/*
 * Holds the Wi-Fi credentials and device-time settings sent to the light as the data of the type 2
 * socket request. Every value except the two arguments is taken from the phone when the object is
 * built.
 */
package com.lanronia.bulblightv1.add;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class ApWifiInfo {
    /**
     * Wi-Fi名称
     */
    private String ssid;
    /**
     * Wi-Fi密码
     */
    String password;
    /**
     * 运行环境
     */
    int runMode;
    /**
     * 时区
     */
    int timeOffset;
    /**
     * 现在机器时间，秒
     */
    private int time;
    /**
     * IOT版本号
     */
    int iotVer;
    /**
     * 时区偏移，分钟
     */
    int timeOffsetMinute;

    public ApWifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        runMode = Constant.getRunModeNumber();
        timeOffset = TimeZoneUtil.getTimeOffset();
        // Converts milliseconds to whole seconds and casts to int. For example, 5,500 ms becomes
        // 5.
        time = (int) (System.currentTimeMillis() / 1000);
        iotVer = Constant.getIotVersion();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
    }

    public String getSsid() {
        return ssid;
    }

    public int getTime() {
        return time;
    }
}
