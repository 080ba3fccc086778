/*
 * Response holding device, sku, device name and a settings string in private fields.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseResponse;

class DeviceSettingsResponse extends BaseResponse {
    private String device;
    private String sku;
    private String deviceName;
    private String settings;
}
