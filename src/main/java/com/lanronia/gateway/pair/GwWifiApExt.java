/*
 * Payload of the type-1 Wi-Fi request sent to the gateway. The constructor fixes the credentials,
 * encryption flag, account id, run mode and both time-zone offsets once. The timestamp is set
 * afterwards through setTimeStamp, and an instance never given one keeps 0. It is Serializable and
 * sent as the request's data.
 */
package com.lanronia.gateway.pair;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.TimeZoneUtil;

import java.io.Serializable;

@KeepNoProguard
public class GwWifiApExt implements Serializable {
    private String ssid;
    private String password;
    int encryption;
    int accountid;
    private int time;
    private int runMode;

    private int timeOffset;
    private int timeOffsetMinute;

    public GwWifiApExt(String ssid, String password) {
        // 1 when a password is present and 0 when it is null or "", for example on an open
        // network.
        this.encryption = TextUtils.isEmpty(password) ? 0 : 1;
        this.accountid = AccountConfig.read().getAccountId();
        this.ssid = ssid;
        this.password = password;
        this.runMode = Constant.getReportRunModeNumber();
        // Offsets are read when the object is built, so a later time-zone change does not update
        // them.
        timeOffset = TimeZoneUtil.getTimeOffset();
        timeOffsetMinute = TimeZoneUtil.getTimeOffset4Minute();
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

    public int getTimeOffsetMinute() {
        return timeOffsetMinute;
    }

    public int getTimeStamp() {
        return time;
    }

    public void setTimeStamp(int time) {
        this.time = time;
    }
}
