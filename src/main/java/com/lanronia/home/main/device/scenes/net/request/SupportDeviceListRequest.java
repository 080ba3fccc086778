/*
 * Has no fields beyond the request ID, which the constructor passes on to BaseRequest.
 */
package com.lanronia.home.main.device.scenes.net.request;

import com.solritor.base2app.network.BaseRequest;

public class SupportDeviceListRequest extends BaseRequest {

    public SupportDeviceListRequest(String requestID) {
        super(requestID);
    }
}
