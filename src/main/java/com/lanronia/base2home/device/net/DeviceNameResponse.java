package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to a rename, giving back the request that was sent.
 */
public class DeviceNameResponse extends BaseResponse {

    public DeviceNameRequest getRequest() {
        return (DeviceNameRequest) this.request;
    }

}
