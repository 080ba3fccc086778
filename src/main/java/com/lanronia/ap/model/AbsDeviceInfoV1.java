/*
 * Holds device fields as public mutable values, and isValid checks that the identifying strings
 * are present.
 */
package com.lanronia.ap.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class AbsDeviceInfoV1 {
    public String device;//设备型号
    public String sku;//SKU型号
    public String mac;
    public String versionSoft;
    public String versionHard;
    public String spec;
    public int pactType;
    public int pactCode;

    /**
     * Checks sku, device, both versions and mac for emptiness, and spec only when needSpec is
     * true; pactType and pactCode are never checked, so zero passes.
     */
    public boolean isValid(boolean needSpec) {
        if (TextUtils.isEmpty(sku)) return false;
        if (TextUtils.isEmpty(device)) return false;
        if (TextUtils.isEmpty(versionSoft))return false;
        if (TextUtils.isEmpty(versionHard)) return false;
        if (TextUtils.isEmpty(mac)) return false;
        if (needSpec) {
            if (TextUtils.isEmpty(spec)) return false;
        }
        return true;
    }

}
