/*
 * Wi-Fi settings sent to the device during AP pairing. When built, they are stamped with the run
 * mode, two time-zone offsets and the current time in whole seconds.
 */
package com.lanronia.h7014.add;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.util.TimeZoneUtil;

@Keep
public class ApWifiInfo {

    String password;
    private String ssid;
    int runMode;
    int timeOffset;
    int timeOffsetMinute;
    private int time;
    public ApWifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        runMode = Constant.getReportRunModeNumber();
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
        // Dividing milliseconds by 1000 gives Unix seconds before the int cast.
        time = (int) (System.currentTimeMillis() / 1000);
    }

    public String getSsid() {
        return ssid;
    }

    public int getTime() {
        return time;
    }

}
