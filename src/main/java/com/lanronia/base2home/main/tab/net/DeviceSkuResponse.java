/*
 * Response with a plain list of SKU strings, which getData returns as is and which may be null.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class DeviceSkuResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public DeviceSkuRequest getRequest() {
        // Casts the inherited request; a request of any other type throws ClassCastException.
        return (DeviceSkuRequest) request;
    }
}
