/*
 * Typed response whose getRequest casts the inherited request to DeviceSettingRequest4Address.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

 public class DeviceSettingResponse4Address extends BaseResponse {

    public DeviceSettingRequest4Address getRequest() {
        return (DeviceSettingRequest4Address) request;
    }

}
