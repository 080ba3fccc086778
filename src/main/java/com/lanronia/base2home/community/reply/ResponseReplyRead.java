/*
 * The answer to RequestReplyRead. getRequest casts the request held by the base response back to
 * that type.
 */
package com.lanronia.base2home.community.reply;

import com.solritor.base2app.network.BaseResponse;

public class ResponseReplyRead extends BaseResponse {
    public RequestReplyRead getRequest() {
        return (RequestReplyRead) request;
    }
}
