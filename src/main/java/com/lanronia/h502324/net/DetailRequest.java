/*
 * Request for a detail fetch, holding a transaction id plus the sku and device, so a reply can be
 * checked against a given device; isSameDevice returns false when either argument is empty.
 */
package com.lanronia.h502324.net;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class DetailRequest extends BaseRequest {
    private String sku;
    private String device;

    public DetailRequest(String transaction, String sku, String device) {
        super(transaction);
        this.sku = sku;
        this.device = device;
    }

    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
