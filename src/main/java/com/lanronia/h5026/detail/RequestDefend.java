/*
 * Request carrying a tag for BaseRequest plus the sku, the device and an armingState value.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseRequest;

public class RequestDefend extends BaseRequest {
  String sku;
  String device;
  int armingState;

  public RequestDefend(String tag, String sku, String device, int armingState) {
    super(tag);
    this.sku = sku;
    this.device = device;
    this.armingState = armingState;
  }
}
