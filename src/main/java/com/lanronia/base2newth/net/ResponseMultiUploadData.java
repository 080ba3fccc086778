/*
 * Multi upload response whose getRequest casts the stored request back to RequestMultiUploadData.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseMultiUploadData extends BaseResponse {

    public RequestMultiUploadData getRequest() {
        return (RequestMultiUploadData) this.request;
    }
}
