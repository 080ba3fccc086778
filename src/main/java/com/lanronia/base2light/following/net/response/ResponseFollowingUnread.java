/*
 * Exposes the latest post and video timestamps from a latest-news response, plus the originating
 * request.
 */
package com.lanronia.base2light.following.net.response;

import androidx.annotation.Keep;

import com.lanronia.base2light.following.net.requset.RequestFollowingUnread;
import com.solritor.base2app.network.BaseResponse;

public class ResponseFollowingUnread extends BaseResponse {
    private Data data;

    @Keep
    private static class Data {
        private long latestPostTime;
        private long latestVideoTime;
    }

    public long getLatestPostTime() {
        // Returns 0 when data is absent, so 0 also means no timestamp was received.
        return null == data ? 0 : data.latestPostTime;
    }

    public long getLatestVideoTime() {
        return null == data ? 0 : data.latestVideoTime;
    }

    public RequestFollowingUnread getRequest() {
        return (RequestFollowingUnread) request;
    }
}
