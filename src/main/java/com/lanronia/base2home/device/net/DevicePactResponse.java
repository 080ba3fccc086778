package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to a pact update, giving back the request that was sent.
 */
public class DevicePactResponse extends BaseResponse {

    public DevicePactRequest getRequest() {
        return (DevicePactRequest) this.request;
    }

}
