/*
 * Response with no payload, only typed access to its RequestDiyShare.
 */
package com.lanronia.base2light.ac.diy.v3;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDiyShare extends BaseResponse {
    public RequestDiyShare getRequest() {
        return (RequestDiyShare) request;
    }
}
