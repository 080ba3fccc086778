/*
 * Request that carries no fields beyond the URL held by BaseRequest.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestVipSimpleInfos extends BaseRequest {
    public RequestVipSimpleInfos(String url) {
        super(url);
    }
}
