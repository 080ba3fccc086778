/*
 * Body asking for a device's settings.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.network.BaseRequest;

public class LeakSettingRequest extends BaseRequest {
    public String sku;
    public String device;
    /**
     * The constructor takes device before sku, the reverse of LeakSettingsPushRequest.
     */
    public LeakSettingRequest(String tag,String device,String sku) {
        super(tag);
        this.sku = sku;
        this.device = device;
    }
}
