/*
 * Request body that sets the temperature unit flag fahOpen for one device, together with the
 * command, sku and device id.
 */
package com.lanronia.h721214.net;

import com.solritor.base2app.network.BaseRequest;

public class TemUnitRequest extends BaseRequest {
    String device;
    String sku;
    boolean fahOpen;

    public TemUnitRequest(String cmd, String sku, String device,boolean fahOpen) {
        super(cmd);
        this.sku = sku;
        this.device = device;
        this.fahOpen = fahOpen;
    }
}
