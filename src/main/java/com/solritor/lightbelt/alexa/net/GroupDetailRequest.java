/*
 * Body for the load call in IAlexaNet, which answers with GroupDetailV1Response; the group is
 * picked by sku and device.
 */
package com.solritor.lightbelt.alexa.net;

import com.solritor.base2app.network.BaseRequest;

public class GroupDetailRequest extends BaseRequest {

    private String sku;

    private String device;

    public GroupDetailRequest(String transaction, String sku, String device) {
        super(transaction);
        this.sku=sku;
        this.device=device;
    }
}
