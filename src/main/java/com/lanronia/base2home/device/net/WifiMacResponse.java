package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseResponse;

/**
 * Reply to the wifiMac update, giving back the request that was sent.
 */
public class WifiMacResponse extends BaseResponse {

    public WifiMacRequest getRequest() {
        return (WifiMacRequest) this.request;
    }

}
