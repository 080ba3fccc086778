/*
 * Reply carrying the DIY rules text inside a private data block that has no setter in this class.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDiyRule extends BaseResponse {
    private Data data;

    /**
     * Returns an empty string only when data is missing. If data exists without des, the result is
     * null.
     */
    public String getDes() {
        return data == null ? "" : data.des;
    }

    public RequestDiyRule getRequest() {
        return (RequestDiyRule) request;
    }

    @Keep
    public static class Data {
        String des;
    }

}
