/*
 * Typed response whose getRequest casts the inherited request to DeviceSettingRequest4Battery.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

 public class DeviceSettingResponse4Battery extends BaseResponse {

    public DeviceSettingRequest4Battery getRequest() {
        return (DeviceSettingRequest4Battery) request;
    }

}
