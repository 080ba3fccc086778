/*
 * Body for the battery setting update: sku and device name the device, and battery holds the value
 * sent; the device field takes the iot argument.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestBattery extends BaseRequest {
    public String sku;
    public String device;
    public int battery;

    public RequestBattery(String transaction, String sku, String iot, int battery) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.battery = battery;
    }
}
