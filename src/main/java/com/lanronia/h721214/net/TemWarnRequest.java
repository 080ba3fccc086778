/*
 * Request body that switches the temperature warning of one device on or off, sent with the given
 * command, sku and device id.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.network.BaseRequest;

public class TemWarnRequest extends BaseRequest {
    String device;
    String sku;
    boolean temWarnSwitch;

    public TemWarnRequest(String cmd, String sku, String device,boolean switchOn) {
        super(cmd);
        this.sku = sku;
        this.device = device;
        this.temWarnSwitch = switchOn;
    }
}
