/*
 * Body for the PUT of a device's latest data, passing datas through as an already-built string
 * along with sku and the device id taken from iot.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestUpdateLatestData extends BaseRequest {
    public String sku;
    public String device;
    public String datas;

    public RequestUpdateLatestData(String transaction, String sku, String iot, String datas) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.datas = datas;
    }
}
