/*
 * Single upload response. getRequest casts the stored request back to RequestUploadData.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUploadData extends BaseResponse {

    public RequestUploadData getRequest() {
        return (RequestUploadData) this.request;
    }
}
