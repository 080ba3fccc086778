/*
 * Exposes the request held by BaseResponse cast to RequestDeleteHistory, so any other stored type
 * fails the cast.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeleteHistory extends BaseResponse {
    public RequestDeleteHistory getRequest(){
        return (RequestDeleteHistory) request;
    }
}
