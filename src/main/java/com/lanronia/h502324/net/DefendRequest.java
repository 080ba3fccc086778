/*
 * Body of the PUT that changes a sensor's arming state, carrying a transaction id plus the sku,
 * device and state so the reply can be matched back to it.
 */
package com.lanronia.h502324.net;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseRequest;

@KeepNoProguard
public class DefendRequest extends BaseRequest {
    private String sku;
    private String device;
    /**
     * Set by the widget op to 1 when opening and 0 otherwise.
     */
    private int armingState;

    public DefendRequest(String transaction, String sku, String device, int armState) {
        super(transaction);
        this.sku = sku;
        this.device = device;
        this.armingState = armState;
    }

    public int getArmingState() {
        return armingState;
    }

    /**
     * False when either argument is empty; otherwise both must equal the stored values.
     */
    public boolean isSameDevice(String sku, String device) {
        return !TextUtils.isEmpty(sku) && !TextUtils.isEmpty(device) && this.sku.equals(sku) && this.device.equals(device);
    }
}
