/*
 * Gives the address update's response typed access to its request by casting the request kept in
 * BaseResponse back to DeviceAddressRequest.
 */
package com.lanronia.tool.barbecue.net;

import com.solritor.base2app.network.BaseResponse;

public class DeviceAddressResponse extends BaseResponse {
    public DeviceAddressRequest getRequest() {
        return (DeviceAddressRequest) request;
    }
}
