/*
 * Body for changing push notifications: sku, device and the desired pushState, with sku taken
 * before device.
 */
package com.lanronia.gateway.net;

import com.solritor.base2app.network.BaseRequest;

public class LeakSettingsPushRequest extends BaseRequest {
    public String sku;
    public String device;
    public boolean pushState;

    public LeakSettingsPushRequest(String tag, String sku,String device, boolean pushState) {
        super(tag);
        this.sku = sku;
        this.device = device;
        this.pushState = pushState;
    }
}
