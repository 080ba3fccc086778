/*
 * Sends a group gId and an int enable value alongside the request ID given to BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class RhythmEnableRequest extends BaseRequest {
    public int gId;
    public int enable;

    public RhythmEnableRequest(String requestID, int gId, int enable) {
        super(requestID);
        this.gId = gId;
        this.enable = enable;
    }
}
