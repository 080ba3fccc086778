/*
 * Response to a clear call; getRequest casts the stored request back to DataClearRequest.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseResponse;

public class DataClearResponse extends BaseResponse {

    public DataClearRequest getRequest() {
        return (DataClearRequest) request;
    }
}
