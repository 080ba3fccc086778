/*
 * Response to a new-user request: data holds the returned userId, and getRequest casts the
 * inherited request back to RequestNewUser.
 */
package com.lanronia.base2home.user;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseNewUser extends BaseResponse {
    public Data data;

    public RequestNewUser getRequest() {
        return (RequestNewUser) request;
    }

    @Keep
    public static class Data {
        public int userId;
    }
}
