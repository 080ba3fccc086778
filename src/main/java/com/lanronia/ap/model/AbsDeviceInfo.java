/*
 * Describes a device through five strings, of which only spec has a setter here; isValid decides
 * whether the description is complete enough to use.
 */
package com.lanronia.ap.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class AbsDeviceInfo {
    private String device;//设备型号
    private String mac;
    private String spec;
    private String versionHard;
    private String versionSoft;

    public String getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getSpec() {
        return spec;
    }

    public String getVersionHard() {
        return versionHard;
    }

    public String getVersionSoft() {
        return versionSoft;
    }

    /**
     * Requires device, mac, versionSoft and versionHard to be non-null and non-empty; spec is not
     * checked, so an instance whose spec is null still passes.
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
        return true;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
