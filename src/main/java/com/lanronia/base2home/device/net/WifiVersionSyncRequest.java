package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

/**
 * Body for syncing a device's Wi-Fi hardware and software versions, each kept as text in a
 * package-private field set once in the constructor.
 */
public class WifiVersionSyncRequest extends BaseRequest {

    String sku;

    String device;

    String wifiHard;

    String wifiSoft;

    public WifiVersionSyncRequest(String transaction, String sku, String device, String wifiHard, String wifiSoft) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.wifiHard = wifiHard;
        this.wifiSoft = wifiSoft;
    }
}
