/*
 * Response from the settings path: device, sku and deviceName as plain fields and the rest of the
 * settings as a JSON string, merged by getSettings.
 */
package com.lanronia.temhum.net;

import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.Sku;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.BaseResponse;
import com.solritor.base2app.util.JsonUtil;

public class DeviceSettingsResponse extends BaseResponse {
    String device;
    String sku;
    String deviceName;
    String settings;

    /**
     * Checks the request class in turn; each checked class is a separate subclass, so the order
     * does not change the result.
     */
    public DSRequestCon.DSRequestType getDSRequestType() {
        BaseRequest request = this.request;
        if (request instanceof DSRequestCon.DeviceSettingRequest) {
            return DSRequestCon.DSRequestType.DS;
        } else if (request instanceof DSRequestCon.DeviceSettingNameRequest) {
            return DSRequestCon.DSRequestType.DS_NAME;
        } else if (request instanceof DSRequestCon.DeviceSettingTemRequest) {
            return DSRequestCon.DSRequestType.DS_TEM;
        } else if (request instanceof DSRequestCon.DeviceSettingHumRequest) {
            return DSRequestCon.DSRequestType.DS_HUM;
        } else if (request instanceof DSRequestCon.DeviceSettingUploadRateRequest) {
            return DSRequestCon.DSRequestType.DS_FREQUENCY;
        }
        // Read requests, name-with-upload-rate requests and any other request also map to DS.
        return DSRequestCon.DSRequestType.DS;
    }

    public DeviceSettings getSettings() {
        // Fields from the JSON are overwritten by the top-level device, sku and deviceName; a null
        // parse result is returned unchanged.
        DeviceSettings settings = JsonUtil.fromJson(this.settings, DeviceSettings.class);
        if (settings != null) {
            settings.device = device;
            settings.sku = Sku.createSkuByName(sku);
            settings.deviceName = deviceName;
        }
        return settings;
    }
}
