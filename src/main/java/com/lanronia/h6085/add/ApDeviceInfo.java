/*
 * JSON model of the device's reply to the info request. isValid requires device, mac, versionSoft
 * and versionHard to be non-empty; sku is not checked. @Keep preserves the field names that the
 * JSON mapping relies on.
 */
package com.lanronia.h6085.add;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 添加设备 组网信息
 */
@Keep
public class ApDeviceInfo {
    public String device;
    public String mac;
    public String sku;
    public String versionSoft;
    public String versionHard;

    public boolean isValid() {
        if (TextUtils.isEmpty(device)) {
            return false;
        }
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        if (TextUtils.isEmpty(versionSoft)) {
            return false;
        }
        return !TextUtils.isEmpty(versionHard);
    }
}
