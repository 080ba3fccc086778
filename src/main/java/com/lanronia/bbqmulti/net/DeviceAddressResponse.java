/*
 * Response whose getRequest casts the base request to DeviceAddressRequest and throws if it is
 * another type.
 */
package com.lanronia.bbqmulti.net;

import com.solritor.base2app.network.BaseResponse;

public class DeviceAddressResponse extends BaseResponse {
    public DeviceAddressRequest getRequest() {
        return (DeviceAddressRequest) request;
    }
}
