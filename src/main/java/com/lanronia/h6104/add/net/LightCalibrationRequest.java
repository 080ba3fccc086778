/*
 * Body for the light calibration settings call: device id, sku and whether calibration is on.
 */
package com.lanronia.h6104.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightCalibrationRequest extends BaseRequest {
    String device;
    String sku;
    boolean isCalibration;

    public LightCalibrationRequest(
            String eventId, String sku, String device, boolean isCalibration) {
        super(eventId);
        this.device = device;
        this.sku = sku;
        this.isCalibration = isCalibration;
    }

}
