/*
 * Response to the battery setting request; getRequest casts the stored request back to
 * DeviceSettingRequest4Battery.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseResponse;

public class DeviceSettingResponse4Battery extends BaseResponse {
    public DeviceSettingRequest4Battery getRequest() {
        return (DeviceSettingRequest4Battery) this.request;
    }
}
