/*
 * Holds the Wi-Fi name and password chosen for pairing; it is Serializable so it can travel in a
 * Bundle, as ApWifiChooseActivity does under "intent_ac_key_ap_info". The constructor also records
 * the current run-mode number and time-zone offset at creation time. The time stamp is the only
 * value that can change afterwards, through its setter.
 */
package com.lanronia.base2home.ap;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.util.TimeZoneUtil;

import java.io.Serializable;

@KeepNoProguard
public class AbsApInfo implements Serializable {
    private String ssid;
    private String password;
    /**
     * Stays 0 until setTimeStamp is called.
     */
    private int time;
    private int runMode;
    private int timeOffset;

    public AbsApInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        this.runMode = RunMode.getRunModel().getNumber();
        this.timeOffset = TimeZoneUtil.getTimeOffset();
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getTimeStamp() {
        return time;
    }

    public void setTimeStamp(int time) {
        this.time = time;
    }

    public int getRunMode() {
        return runMode;
    }

    public int getTimeOffset() {
        return timeOffset;
    }
}
