/*
 * Request object carrying only a request id for reading the hour-clock setting.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseRequest;

public class RequestGetHourClock extends BaseRequest {
    public RequestGetHourClock(String requestId) {
        super(requestId);
    }
}
