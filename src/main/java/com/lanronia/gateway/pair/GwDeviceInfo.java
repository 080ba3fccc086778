/*
 * Holds the gateway's device-info reply, which ApComm parses with JsonUtil.fromJson from a type-2
 * response.
 */
package com.lanronia.gateway.pair;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class GwDeviceInfo {
    private String id;
    private String sku;
    private String spec;
    private String mac;
    private String hardware_version;
    private String software_version;

    public String getHardware_version() {
        return hardware_version;
    }

    public String getId() {
        return id;
    }


    public String getMac() {
        return mac;
    }

    public String getSku() {
        return sku;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public String getSpec() {
        return spec;
    }

    /**
     * Only id, hardware_version and software_version must be non-empty (not null and not ""). sku,
     * spec and mac may be missing even though ApComm later reads sku and mac.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(id)) return false;
        if (TextUtils.isEmpty(hardware_version)) return false;
        return !TextUtils.isEmpty(software_version);
    }
}
