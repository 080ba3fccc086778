/*
 * Body for renaming a device: the new name goes in deviceName, and the target goes in sku and
 * device, which takes the iot argument.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestName extends BaseRequest {
    public String sku;
    public String device;
    public String deviceName;

    public RequestName(String transaction, String sku, String iot, String device_name) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.deviceName = device_name;
    }
}
