/*
 * Request body built from a Wifi snapshot: it copies the network fields and connect status and, in
 * place of the password, sends only its length and whether StrUtil.isWordChars rejects it.
 */
package com.lanronia.base2home.analytics.service;

import android.text.TextUtils;

import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.network.BaseRequest;

public class RecordWifiInfoRequest extends BaseRequest {
    String sku;
    String ssid;
    String encryption;
    int frequency;
    int level;
    boolean inScanList;
    WifiConnectStatus status;
    int passwordLen;
    boolean specialChar;

    public RecordWifiInfoRequest(String requestId, Wifi wifi) {
        super(requestId);
        this.sku = wifi.getSku();
        this.ssid = wifi.getSsid();
        this.encryption = wifi.getEncryption();
        this.frequency = wifi.getFrequency();
        this.level = wifi.getLevel();
        this.inScanList = wifi.isInScanList();
        this.status = wifi.getStatus();
        String password = wifi.getPassword();
        // A null or empty password reports length 0 and no special characters.
        if (TextUtils.isEmpty(password)) {
            this.passwordLen = 0;
            this.specialChar = false;
        } else {
            this.passwordLen = password.length();
            this.specialChar = !StrUtil.isWordChars(password);
        }
    }
}
