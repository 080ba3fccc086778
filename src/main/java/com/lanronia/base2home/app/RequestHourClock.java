/*
 * Carries the hour-clock switch as status: true becomes 1, false becomes 0.
 */
package com.lanronia.base2home.app;

import com.solritor.base2app.network.BaseRequest;

public class RequestHourClock extends BaseRequest {
    public int status;

    public RequestHourClock(String requestId, boolean open) {
        super(requestId);
        status = open ? 1 : 0;
    }
}
