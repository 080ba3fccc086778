/*
 * Reply to a device settings call, in which the settings arrive as a JSON string alongside the
 * device name, identity and version fields.
 */
package com.lanronia.h721214.net;

import android.text.TextUtils;

import com.lanronia.h721214.sku.DeviceSetting;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.BaseResponse;
import com.solritor.base2app.util.JsonUtil;

public class DeviceSettingResponse extends BaseResponse {
    private String deviceName;
    private String device;
    private String sku;
    private String versionSoft;
    private String versionHard;
    private String settings;

    public BaseRequest getRequest(){
        return request;
    }

    public DeviceSetting getSettings() {
        // The string is parsed on every call, so each call returns a new DeviceSetting. When
        // parsing yields null, the name and versions are not copied and null is returned.
        DeviceSetting setting = JsonUtil.fromJson(settings, DeviceSetting.class);
        if (setting == null) {
            return null;
        }
        setting.setDeviceName(deviceName);
        setting.setVersionSoft(versionSoft);
        setting.setVersionHard(versionHard);
        return setting;
    }

    public boolean isSameDevice(String sku, String device) {
        // True only when both arguments are non-empty and equal this reply's sku and device. For
        // example, a null sku gives false even if the stored sku is also null.
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && sku.equals(this.sku) && device
                .equals(this.device);
    }
}
