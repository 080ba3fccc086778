/*
 * Body for the temperature settings update, mirroring RequestHum: temMin, temMax, the temWarning
 * flag and temCali for the device named by sku and the iot argument.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestTem extends BaseRequest {
    public String sku;
    public String device;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int temCali;

    public RequestTem(String transaction, String sku, String iot, int temMin, int temMax, boolean temWarning, int temCali) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.temMin = temMin;
        this.temMax = temMax;
        this.temWarning = temWarning;
        this.temCali = temCali;
    }
}
