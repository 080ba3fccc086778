package com.lanronia.skipv1.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUploadSkipData extends BaseResponse {
    /** The server's ids of the uploaded sessions, in the order sent. */
    public int[] data;

    public RequestUploadSkipData getRequest() {
        return (RequestUploadSkipData) request;
    }
}
