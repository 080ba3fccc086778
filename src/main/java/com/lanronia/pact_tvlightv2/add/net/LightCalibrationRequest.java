/*
 * Request body for INet.updateLightCalibration, carrying the sku, the device id and whether
 * calibration is on.
 */
package com.lanronia.pact_tvlightv2.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightCalibrationRequest extends BaseRequest {
    boolean isCalibration;
    String device;
    String sku;

    public LightCalibrationRequest(String client, String sku, String device, boolean isCalibration) {
        super(client);
        this.device = device;
        this.sku = sku;
        this.isCalibration = isCalibration;
    }

}
