/*
 * Request body asking for the read state of given message ids on one device; ids is varargs, so a
 * call without ids sends an empty array.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckUnreadRequest extends BaseRequest {
    long[] ids;
    private String device;
    private String sku;


    public CheckUnreadRequest(String url, String sku, String device, long... ids) {
        super(url);
        this.ids = ids;
        this.device = device;
        this.sku = sku;
    }

    public String getDevice() {
        return device;
    }

    public String getSku() {
        return sku;
    }
}
