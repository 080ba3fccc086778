package com.yolanda.health.qnblesdk.out;

import android.text.TextUtils;

/** The Wi-Fi network that a dual-mode scale is given on connecting. */
public class QNWiFiConfig {
    private String ssid;
    private String pwd;

    public QNWiFiConfig() {
    }

    public QNWiFiConfig(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /** A network name is 1 to 32 bytes. */
    public boolean checkSSIDVail() {
        return !TextUtils.isEmpty(ssid) && ssid.getBytes().length <= 32;
    }

    /** An open network (no password) or a WPA password of 8 to 63 characters. */
    public boolean checkPWDVail() {
        return pwd == null || pwd.isEmpty() || (pwd.length() >= 8 && pwd.length() <= 63);
    }
}
