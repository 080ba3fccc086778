/*
 * Response to the gateway entrance check, whose data holds two integer flags that are read as
 * booleans.
 */
package com.lanronia.gateway.gw.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class GwSupportResponse extends BaseResponse {
    private Support data;

    public GwSupportRequest getRequest() {
        return (GwSupportRequest) request;
    }

    /**
     * True only when data is present and online equals 1; a missing body or any other number gives
     * false.
     */
    public boolean isOnline() {
        return data != null && data.online == 1;
    }

    public boolean needShow() {
        return data != null && data.show == 1;
    }

    @Keep
    private static class Support {
        private int online;
        private int show;
    }
}
