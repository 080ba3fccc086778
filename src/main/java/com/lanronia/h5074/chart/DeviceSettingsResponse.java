/*
 * Response holding device, sku, settings and deviceName strings as private fields with no
 * accessors.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

 class DeviceSettingsResponse extends BaseResponse {

    private String device;
    private String sku;
    private String settings;
    private String deviceName;
}
