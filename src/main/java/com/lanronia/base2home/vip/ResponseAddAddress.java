/*
 * Reply to adding an address: data holds the assigned id, and getRequest casts the stored request
 * back so toAddress can rebuild the entry.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseAddAddress extends BaseResponse {
    public Data data;

    public RequestAddAddress getRequest() {
        return (RequestAddAddress) request;
    }

    @Keep
    public static class Data {
        public long addressId;
    }
}
