/*
 * Light model for the H6085 that, besides the base fields, parses the settings JSON into a
 * DeviceExt holding the topic and MAC.
 */
package com.lanronia.h6085.sku;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

public class H6085Model extends LightBaseModel {
    public DeviceExt deviceExt;

    H6085Model(String device, String sku, String spec, String deviceName
            , String versionSoft, String versionHard, String lastDeviceData
            , String ext) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, lastDeviceData, ext);
        // May be null; MainH6085 then treats the topic as empty.
        this.deviceExt = JsonUtil.fromJson(ext, DeviceExt.class);
    }
}
