/*
 * Export response. getRequest casts the stored base request back to DataExportRequest.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class DataExportResponse extends BaseResponse {
    public DataExportRequest getRequest() {
        return (DataExportRequest) this.request;
    }
}
