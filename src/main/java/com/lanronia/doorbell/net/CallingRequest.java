/*
 * Request body for the calling heartbeat, carrying the call id next to the URL handed to
 * BaseRequest.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class CallingRequest extends BaseRequest {
    String callId;
    public CallingRequest(String url, String callId) {
        super(url);
        this.callId = callId;
    }
}
