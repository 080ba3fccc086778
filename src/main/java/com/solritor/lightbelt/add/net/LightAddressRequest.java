/*
 * Request body for an address update, carrying SKU, device uuid and address, with the URL kept by
 * the base request.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightAddressRequest extends BaseRequest {


  private String sku;
  private String device;
  private String address;

  public LightAddressRequest(String url, String sku, String deviceUuid, String address) {
    super(url);
    this.sku = sku;
    this.device = deviceUuid;
    this.address = address;
  }

  public String getAddress() {
    return address;
  }
}
