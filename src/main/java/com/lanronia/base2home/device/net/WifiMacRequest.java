/*
 * Body for updating a device's wifiMac on the settings path; sku and device are package-private,
 * and the MAC is exposed through getWifiMac.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class WifiMacRequest extends BaseRequest {
    private String wifiMac;
    String sku;
    String device;

    public WifiMacRequest(String transaction, String sku, String device,  String wifiMac) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.wifiMac = wifiMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }
}
