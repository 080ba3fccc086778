/*
 * Carries nothing but the request ID, which it passes straight to BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class GroupListRequest extends BaseRequest {
    public GroupListRequest(String requestID) {
        super(requestID);
    }
}
