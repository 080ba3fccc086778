/*
 * Response listing a gateway's SubDeviceInfo entries; getRequest casts the inherited request back
 * to GwSubDeviceRequest.
 */
package com.lanronia.gateway.gw.net;

import com.lanronia.base2home.main.gw.SubDeviceInfo;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class GwSubDeviceResponse extends BaseResponse {
    private List<SubDeviceInfo> data;

    public List<SubDeviceInfo> getData() {
        return data;
    }

    public GwSubDeviceRequest getRequest() {
        return (GwSubDeviceRequest) request;
    }
}
