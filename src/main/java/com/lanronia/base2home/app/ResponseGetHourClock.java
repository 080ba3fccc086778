/*
 * Reply to the hour-clock read, with the request it answers.
 */
package com.lanronia.base2home.app;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseGetHourClock extends BaseResponse {
    private Data data;

    /**
     * Missing data counts as open; otherwise only open == 1 does, so 0 or 2 both give false.
     */
    public boolean getOpen() {
        return data == null || data.open == 1;
    }

    public RequestGetHourClock getRequest() {
        return (RequestGetHourClock) request;
    }

    @Keep
    public static class Data {
        /**
         * 1-是打开， 0-是关闭
         */
        public int open;
    }
}
