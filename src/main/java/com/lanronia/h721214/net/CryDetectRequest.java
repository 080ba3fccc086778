/*
 * Request body that turns cry detection on or off for one device, identified by sku and device id,
 * and sent with the given command.
 */
package com.lanronia.h721214.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

@Keep
public class CryDetectRequest extends BaseRequest {
    String device;
    String sku;
    boolean cryDetectSwitch;

    public CryDetectRequest(String cmd, String sku, String device, boolean switchOn) {
        super(cmd);
        this.sku = sku;
        this.device = device;
        this.cryDetectSwitch = switchOn;
    }
}
