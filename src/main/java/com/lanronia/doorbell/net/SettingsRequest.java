/*
 * Full settings update body: it sends name, voiceGrads and the switch state together with SKU and
 * device id, so each update carries all of these values at once.
 */
package com.lanronia.doorbell.net;

import com.solritor.base2app.network.BaseRequest;

public class SettingsRequest extends BaseRequest {
    String sku;
    String device;
    String deviceName;
    int voiceGrads;
    boolean switchOn;

    public SettingsRequest(String url, String sku, String device, String deviceName, int voiceGrads, boolean switchOn) {
        super(url);
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.voiceGrads = voiceGrads;
        this.switchOn = switchOn;
    }
}
