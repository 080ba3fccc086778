/*
 * Request carrying the account, the box's sku and device, and its BLE software and hardware
 * versions.
 */
package com.lanronia.pickupbox.adjust.net;

import com.solritor.base2app.network.BaseRequest;

public class SupportDeviceListRequest extends BaseRequest {
    public String sku;
    public String device;
    public String bleSoftVersion;
    public String bleHardVersion;


    public SupportDeviceListRequest(String account, String sku, String device,String bleSoftVersion,String bleHardVersion) {
        super(account);
        this.sku = sku;
        this.device = device;
        this.bleSoftVersion = bleSoftVersion;
        this.bleHardVersion = bleHardVersion;
    }

}
