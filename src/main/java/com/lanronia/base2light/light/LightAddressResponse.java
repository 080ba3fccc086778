/*
 * Response for updateLightAddress; getRequest casts the inherited request field back to
 * LightAddressRequest.
 */
package com.lanronia.base2light.light;

import com.solritor.base2app.network.BaseResponse;

public class LightAddressResponse extends BaseResponse {
    public LightAddressRequest getRequest() {
        return (LightAddressRequest) this.request;
    }
}
