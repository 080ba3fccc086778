/*
 * Request carrying a tag plus the sku and device it refers to.
 */
package com.lanronia.h5026.detail;

import com.solritor.base2app.network.BaseRequest;

public class RequestDetail extends BaseRequest {
  String sku;
  String device;

  public RequestDetail(String tag, String sku, String device) {
    super(tag);
    this.sku = sku;
    this.device = device;
  }
}
