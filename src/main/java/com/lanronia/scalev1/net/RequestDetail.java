/*
 * Pairs the endpoint url given to BaseRequest with the single user id this request carries.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDetail extends BaseRequest {
    public int userId;
    public RequestDetail(String url,  int userId) {
        super(url);
        this.userId = userId;
    }
}
