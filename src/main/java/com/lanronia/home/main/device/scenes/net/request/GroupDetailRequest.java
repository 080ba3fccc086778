/*
 * Carries only the request ID handed to BaseRequest, with no fields of its own.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class GroupDetailRequest extends BaseRequest {
    public GroupDetailRequest(String requestID) {
        super(requestID);
    }
}
