/*
 * Body for INet.updateLightCalibration holding a device, its sku and a calibration flag.
 */
package com.lanronia.pact_tvlightv4.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightCalibrationRequest extends BaseRequest {

    String device;
    String sku;
    boolean isCalibration;


    /**
     * Takes sku before device, the reverse of the field order, so callers must keep that argument
     * order.
     */
    public LightCalibrationRequest(String tag,String sku,String device,boolean isCalibration) {
        super(tag);
        this.device = device;
        this.sku = sku;
        this.isCalibration =isCalibration;
    }

}
