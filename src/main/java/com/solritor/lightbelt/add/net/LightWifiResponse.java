/*
 * Wi-Fi name update response; getRequest casts the stored request to LightWifiRequest.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseResponse;

public class LightWifiResponse extends BaseResponse {
  public LightWifiRequest getRequest() {
    return (LightWifiRequest) request;
  }
}
