package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to the data delete call, giving back the request that was sent.
 */
public class DeviceDeleteDataResponse extends BaseResponse {
    public DeviceDeleteDataRequest getRequest() {
        return (DeviceDeleteDataRequest) this.request;
    }
}
