/*
 * Request with no parameters beyond the url given to BaseRequest.
 */
package com.lanronia.base2home.community.post;

import com.solritor.base2app.network.BaseRequest;

public class RequestReportReason extends BaseRequest {
    public RequestReportReason(String url) {
        super(url);
    }


}
