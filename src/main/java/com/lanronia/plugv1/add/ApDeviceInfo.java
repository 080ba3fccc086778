/*
 * Holds the device fields parsed from the AP's device-info reply.
 */
package com.lanronia.plugv1.add;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class ApDeviceInfo {
    public String device;
    public String versionSoft;
    public String versionHard;
    public String sku;
    public String spec;
    public String mac;

    /**
     * Requires device, mac, both versions and spec to be non-empty. sku is not checked, so a reply
     * without it still passes.
     */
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
        if (TextUtils.isEmpty(versionHard)) {
            return false;
        }
        if (TextUtils.isEmpty(spec)) {
            return false;
        }
        return true;
    }
}
