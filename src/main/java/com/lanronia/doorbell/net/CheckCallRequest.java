/*
 * Request body for the call check, keyed by call id; CheckCallResponse hands it back through
 * getRequest.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckCallRequest extends BaseRequest {
    public CheckCallRequest(String url, String callId) {
        super(url);
        this.callId = callId;
    }

    private String callId;

    public String getCallId() {
        return callId;
    }
}
