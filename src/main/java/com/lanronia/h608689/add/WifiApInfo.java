/*
 * Serializable payload sent to the device in the type-2 socket request. It carries the router SSID
 * and password, the run mode from the base Constant, the local time-zone offset, and a timestamp
 * that ApComm sets after construction. @Keep keeps the fields from being removed or renamed by
 * shrinking.
 */
package com.lanronia.h608689.add;

import androidx.annotation.Keep;

import com.lanronia.base2home.Constant;
import com.solritor.base2app.util.TimeZoneUtil;

import java.io.Serializable;

/**
 * 传输到设备里面的WIFI信息
 */
@Keep
public class WifiApInfo implements Serializable {
    private String ssid;
    private String password;
    private int runMode;
    /**
     * Stays 0 until setTimeStamp is called. ApComm sets it to whole epoch seconds straight after
     * construction.
     */
    private int time;
    private int timeOffset;

    public WifiApInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        // The run mode comes from the base module's Constant, not from this module's
        // validateRunMode.
        this.runMode = Constant.getReportRunModeNumber();
        timeOffset = TimeZoneUtil.getTimeOffset();
    }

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

    public int getTimeStamp() {
        return time;
    }

    public void setTimeStamp(int time) {
        this.time = time;
    }
}
