/*
 * Takes only a request ID and forwards it to BaseRequest, adding no fields.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteGroup extends BaseRequest {
    public RequestDeleteGroup(String requestID) {
        super(requestID);
    }
}
