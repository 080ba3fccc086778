/*
 * Holds no fields of its own; its only data is the request ID given to BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class GroupSuooprtSkuRequest extends BaseRequest {
    public GroupSuooprtSkuRequest(String requestID) {
        super(requestID);
    }
}
