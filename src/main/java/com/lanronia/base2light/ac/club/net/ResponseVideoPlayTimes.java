/*
 * Reply to a view record. getRequest casts the inherited request back to RequestVideoPlayTimes.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseVideoPlayTimes extends BaseResponse {
    public RequestVideoPlayTimes getRequest() {
        return (RequestVideoPlayTimes) request;
    }
}
