/*
 * Body for the deviceChange call in IAlexaNet: sku and device name one device, groupSku and
 * groupDevice name the group. All four values are set once in the constructor and have getters, so
 * whoever handles the reply can read them back through GroupDeviceChangeResponse.getRequest.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupDeviceChangeRequest extends BaseRequest {

    private String sku;

    private String device;

    private String groupSku;

    private String groupDevice;

    public GroupDeviceChangeRequest(String transaction, String sku, String device, String groupSku, String groupDevice) {
        super(transaction);
        this.sku=sku;
        this.device=device;
        this.groupSku=groupSku;
        this.groupDevice=groupDevice;
    }

    public String getSku() {
        return sku;
    }

    public String getDevice() {
        return device;
    }

    public String getGroupSku() {
        return groupSku;
    }

    public String getGroupDevice() {
        return groupDevice;
    }
}
