/*
 * Reply to a DIY collection. getRequest recovers the RequestCollectDiy by casting the inherited
 * request.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseCollectDiy extends BaseResponse {
    public RequestCollectDiy getRequest() {
        return (RequestCollectDiy) request;
    }
}
