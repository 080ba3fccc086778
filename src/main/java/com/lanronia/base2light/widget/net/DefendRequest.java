/*
 * Request body carrying a device's sku, device id and arming state, under a transaction id handed
 * to BaseRequest.
 */
package com.lanronia.base2light.widget.net;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public  class DefendRequest extends BaseRequest {
    private String sku;
    private String device;
    private int armingState;

    public DefendRequest(String transaction, String sku, String device, int armingState) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.armingState = armingState;
    }

    public int getArmingState() {
        return armingState;
    }

    /**
     * Returns false when either argument is empty; otherwise both stored values must equal the
     * arguments.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
