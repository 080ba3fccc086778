/*
 * Request body for a Wi-Fi name update; the wifiAddress argument is stored in the wifiName field.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseRequest;

public class LightWifiRequest extends BaseRequest {

  private String sku;
  private String device;
  private String wifiName;

  public LightWifiRequest(String url, String sku, String deviceUuid, String wifiAddress) {
    super(url);
    this.sku = sku;
    this.device = deviceUuid;
    this.wifiName = wifiAddress;
  }
}
