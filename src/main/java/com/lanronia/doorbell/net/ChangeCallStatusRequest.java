/*
 * Request body that changes a call's status; the constructor stores the CallCtr as its integer
 * value, and ChangeCallStatusResponse maps that value back to a CallCtr.
 */
package com.lanronia.doorbell.net;

import com.lanronia.doorbell.call.voicetime.CallCtr;
import com.solritor.base2app.network.BaseRequest;

public class ChangeCallStatusRequest extends BaseRequest {
    String callId;

    /**
     * CallCtr 对应的值
     */
    private int status;

    public ChangeCallStatusRequest(String url, String callId, CallCtr callCtr) {
        super(url);
        this.callId = callId;
        this.status = callCtr.getValue();
    }

    public int getStatus() {
        return status;
    }
}
