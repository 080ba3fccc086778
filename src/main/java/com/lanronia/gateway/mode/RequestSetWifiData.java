/*
 * Payload for setting a device's Wi-Fi, built from an ssid and a password, with the other fields
 * filled from app state.
 */
package com.lanronia.gateway.mode;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class RequestSetWifiData {
    public String ssid;
    public int encryption;
    public String password;
    public int accountid;
    public long time;
    public int runMode;

    public RequestSetWifiData(String ssid, String password) {
        this.ssid = ssid;
        // Encryption is 0 for a null or empty password and 1 otherwise: an empty password gives 0
        // and "abc" gives 1.
        this.encryption = TextUtils.isEmpty(password) ? 0 : 1;
        this.password = password;
        this.accountid = AccountConfig.read().getAccountId();
        // Epoch milliseconds at the moment of construction.
        this.time = System.currentTimeMillis();
        this.runMode = Constant.getReportRunModeNumber();
    }
}
