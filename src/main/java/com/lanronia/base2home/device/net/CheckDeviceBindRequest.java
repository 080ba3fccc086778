/*
 * Carries a transaction tag with the sku and device of a sub-device whose binding is checked.
 */
package com.lanronia.base2home.device.net;

import com.solritor.base2app.network.BaseRequest;

public class CheckDeviceBindRequest extends BaseRequest {
    public String sku;
    public String device;

    public CheckDeviceBindRequest(String transaction, String sku, String device) {
        super(transaction);
        this.sku = sku;
        this.device = device;
    }
}
