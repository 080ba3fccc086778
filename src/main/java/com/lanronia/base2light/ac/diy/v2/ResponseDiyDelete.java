/*
 * getRequest casts the inherited request field to RequestDiyDelete, so any other stored type
 * throws ClassCastException.
 */
package com.lanronia.base2light.ac.diy.v2;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDiyDelete extends BaseResponse {
    public RequestDiyDelete getRequest() {
        return (RequestDiyDelete) request;
    }
}
