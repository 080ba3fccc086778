/*
 * Address update response; getRequest casts the stored request back to LightAddressRequest.
 */
package com.solritor.lightbelt.add.net;

import com.solritor.base2app.network.BaseResponse;

public class LightAddressResponse extends BaseResponse {
  public LightAddressRequest getRequest() {
    return (LightAddressRequest) request;
  }
}
