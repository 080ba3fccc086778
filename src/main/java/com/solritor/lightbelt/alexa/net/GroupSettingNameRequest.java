/*
 * Body for the setting call, which sets a group's name; the group is picked by sku and device.
 * getDeviceName lets the reply handler read the requested name back.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupSettingNameRequest extends BaseRequest {


    private String sku;

    private String device;

    private String deviceName;

    public GroupSettingNameRequest(String transaction, String sku, String device, String deviceName) {
        super(transaction);
        this.sku=sku;
        this.device=device;
        this.deviceName=deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
