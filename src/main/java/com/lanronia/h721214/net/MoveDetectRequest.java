/*
 * Request body that turns motion detection on or off for one device, sent with the given command,
 * sku and device id.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.network.BaseRequest;

public class MoveDetectRequest extends BaseRequest {
    String device;
    String sku;
    boolean moveDetectSwitch;

    public MoveDetectRequest(String cmd, String sku, String device,boolean switchOn) {
        super(cmd);
        this.sku = sku;
        this.device = device;
        this.moveDetectSwitch = switchOn;
    }
}
