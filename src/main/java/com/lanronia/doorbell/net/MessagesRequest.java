/*
 * Request body for loading up to limit messages of one device, with lastTime sent as given;
 * getDevice lets the reply be matched back to its device.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class MessagesRequest extends BaseRequest {
    String sku;
    int limit;
    long lastTime;
    private String device;

    public MessagesRequest(String url, String device, String sku, int limit, long lastTime) {
        super(url);
        this.device = device;
        this.sku = sku;
        this.limit = limit;
        this.lastTime = lastTime;
    }

    public String getDevice() {
        return device;
    }
}
