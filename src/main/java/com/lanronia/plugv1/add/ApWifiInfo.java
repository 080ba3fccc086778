/*
 * Wi-Fi payload sent to the device through the AP. Along with the SSID and password, it adds the
 * run mode, time-zone offsets, the current time and the IoT version.
 */
package com.lanronia.plugv1.add;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class ApWifiInfo {

    private String ssid;
    String password;
    int runMode;
    int timeOffset;
    int timeOffsetMinute;
    private int time;
    int iotVer;

    public ApWifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        this.runMode = Constant.getReportRunModeNumber();
        this.timeOffset = TimeZoneUtil.getTimeOffset();
        this.timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        // Seconds since the epoch, cast to int; ApComm reuses this value in the check-Wifi
        // request.
        this.time = (int) (System.currentTimeMillis() / 1000);
        this.iotVer = Constant.getIotVersion();
    }

    public String getSsid() {
        return ssid;
    }

    public int getTime() {
        return time;
    }

}
