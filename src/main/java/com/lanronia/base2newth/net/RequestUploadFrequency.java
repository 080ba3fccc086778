/*
 * Body for changing how often the device uploads: the update_frequency argument becomes
 * uploadRate, sent with sku and the device id from iot.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestUploadFrequency extends BaseRequest {
    public String sku;
    public String device;
    public int uploadRate;/*number*/

    public RequestUploadFrequency(String transaction, String sku, String iot, int update_frequency) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.uploadRate = update_frequency;
    }
}
