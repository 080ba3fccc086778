/*
 * Reply to setHourClock; getRequest casts the base request back to RequestHourClock.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseResponse;

public class ResponseHourClock extends BaseResponse {
    public RequestHourClock getRequest() {
        return (RequestHourClock) request;
    }
}
