/*
 * Request for the sub-devices of one gateway, naming the gateway by its sku and device identifier
 * along with the base tag.
 */
package com.lanronia.gateway.gw.net;

import com.solritor.base2app.network.BaseRequest;

public class GwSubDeviceRequest extends BaseRequest {
    String gatewaySku;
    String gatewayDevice;

    public GwSubDeviceRequest(String tag, String gatewaySku, String gatewayDevice) {
        super(tag);
        this.gatewaySku = gatewaySku;
        this.gatewayDevice = gatewayDevice;
    }
}
