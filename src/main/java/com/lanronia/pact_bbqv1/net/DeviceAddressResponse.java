/*
 * Response to the address update that returns its inherited request cast back to
 * DeviceAddressRequest.
 */
package com.lanronia.pact_bbqv1.net;

import com.solritor.base2app.network.BaseResponse;

public class DeviceAddressResponse extends BaseResponse {

    public DeviceAddressRequest getRequest() {
        return (DeviceAddressRequest) request;
    }
}
