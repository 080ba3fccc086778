/*
 * Holds the device details parsed from the AP's type-1 reply. isValid requires device, MAC and
 * both versions to be non-empty, and it does not check sku.
 */
package com.lanronia.h7014.add;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class ApDeviceInfo {
    public String sku;
    public String device;
    public String mac;
    public String versionHard;
    public String versionSoft;

    public boolean isValid() {
        if (TextUtils.isEmpty(device)) return false;
        if (TextUtils.isEmpty(mac)) return false;
        if (TextUtils.isEmpty(versionSoft)) return false;
        if (TextUtils.isEmpty(versionHard)) return false;
        return true;
    }
}
