/*
 * Multi-device bind reply with the same otherBound and valid checks as ResponseThBind, and
 * getRequest cast to RequestThBind4Multi.
 */
package com.lanronia.base2newth.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseThBind4Multi extends BaseResponse {

    private Data data;

    public RequestThBind4Multi getRequest() {
        return (RequestThBind4Multi) this.request;
    }

    /**
     * Both checks return false when data is absent, so absence means neither bound elsewhere nor
     * valid.
     */
    public boolean isOtherBound() {
        return data != null && data.otherBound;
    }

    public boolean isValid() {
        return data != null && data.valid;
    }

    @Keep
    private static class Data {
        public boolean otherBound;
        public boolean valid = true;
    }
}
