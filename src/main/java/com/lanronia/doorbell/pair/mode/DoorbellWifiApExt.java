/*
 * Serializable bundle of what a doorbell needs to join Wi-Fi: the SSID, the password and the
 * prompt language. It also carries the run mode and the time zone offset in two forms, a plain
 * offset and a minute offset.
 */
package com.lanronia.doorbell.pair.mode;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.TimeZoneUtil;

import java.io.Serializable;

@KeepNoProguard
public class DoorbellWifiApExt implements Serializable {
    private String ssid;
    private String password;
    private int    runMode;
    private int    timeOffset;
    private int    timeOffsetMinute;
    private int    language;
    private int time;

    public DoorbellWifiApExt(String ssid, String password, int language) {
        this.language = language;
        this.ssid=ssid;
        this.password=password;
        // The run mode and both offsets are read once here, so a later time zone change is not
        // reflected in an instance that already exists.
        this.runMode = Constant.getReportRunModeNumber();
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
    }

    public int getLanguage(){return language;}

    public String getPassword() {
        return password;
    }

    public int getRunMode() {
        return runMode;
    }

    public String getSsid() {
        return ssid;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public int getTimeOffsetMinute() {
        return timeOffsetMinute;
    }

    public int getTimeStamp() {
        return time;
    }

    /**
     * The constructor does not set time, so it stays 0 until this is called.
     */
    public void setTimeStamp(int time) {
        this.time = time;
    }
}
