package com.lanronia.base2light.light;

import com.solritor.base2app.network.BaseResponse;

public class LightWifiResponse extends BaseResponse {
    /**
     * The cast assumes the stored request is a LightWifiRequest; otherwise it throws
     * ClassCastException.
     */
    public LightWifiRequest getRequest() {
        return (LightWifiRequest) this.request;
    }
}
