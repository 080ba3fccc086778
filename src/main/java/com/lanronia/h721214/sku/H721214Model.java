package com.lanronia.h721214.sku;

import com.lanronia.base2light.light.LightBaseModel;
import com.solritor.base2app.util.JsonUtil;

public class H721214Model extends LightBaseModel {

    private LastDeviceData lastDeviceData;
    private DeviceSetting deviceSetting;

    public H721214Model(String versionSoft, String versionHard, String deviceName, String deviceId, String sku, String ext, String pactCode, String pactType) {
        super(versionSoft, versionHard, deviceName, deviceId, sku, ext, pactCode, pactType);
        // The setting is parsed from pactType and the last data from pactCode. AbsMain null-checks
        // both before use.
        deviceSetting=JsonUtil.fromJson(pactType,DeviceSetting.class);
        lastDeviceData=JsonUtil.fromJson(pactCode,LastDeviceData.class);
    }

    LastDeviceData getLastDeviceData() {
        return lastDeviceData;
    }

    public DeviceSetting getDeviceSetting() {
        return deviceSetting;
    }


}
