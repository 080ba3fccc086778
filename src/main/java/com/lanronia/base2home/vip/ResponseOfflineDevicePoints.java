/*
 * Reply with no data; getRequest returns the device-list request it answers.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseResponse;

public class ResponseOfflineDevicePoints extends BaseResponse {
    public RequestOfflineDevicePoints getRequest() {
        return (RequestOfflineDevicePoints) request;
    }
}
