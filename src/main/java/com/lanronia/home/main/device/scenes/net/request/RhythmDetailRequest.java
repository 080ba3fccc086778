/*
 * Identifies a group by its gId, stored next to the request ID passed to BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class RhythmDetailRequest extends BaseRequest {
    public int gId;

    public RhythmDetailRequest(String requestID, int gId) {
        super(requestID);
        this.gId = gId;
    }
}
