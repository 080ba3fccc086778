/*
 * Device-list model that also parses the devExt JSON into DeviceExt to get the IoT topic and MAC.
 */
package com.lanronia.h7014.sku;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

public class H7014Model extends LightBaseModel {
    public DeviceExt deviceExt;

    H7014Model(String device, String sku, String spec, String deviceName, String versionSoft, String versionHard, String settings, String devExt) {
        super(device, sku, spec, deviceName, versionSoft, versionHard, settings, devExt);
        // MainH7014 treats a null deviceExt as having no topic and no MAC.
        deviceExt = JsonUtil.fromJson(devExt, DeviceExt.class);
    }
}
