/*
 * Response to the gateway list call, holding a GwInfo list and the request that produced it.
 */
package com.lanronia.gateway.gw.net;

import com.lanronia.base2home.main.gw.GwInfo;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class GwListResponse extends BaseResponse {
    private List<GwInfo> data;

    public List<GwInfo> getData() {
        return data;
    }

    /**
     * Casts the inherited request field, so it throws ClassCastException unless that request is a
     * GwListRequest.
     */
    public GwListRequest getRequest() {
        return (GwListRequest) request;
    }
}
