/*
 * Request body setting whether a device is calibrated, sending SKU, device uuid and the flag; the
 * URL goes to the base request.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightCalibrationRequest extends BaseRequest {

  private String sku;
  private String device;
  private boolean isCalibration;

  public LightCalibrationRequest(String url, String sku, String deviceUuid, boolean isCalibration) {
    super(url);
    this.device = deviceUuid;
    this.sku = sku;
    this.isCalibration = isCalibration;
  }
}
