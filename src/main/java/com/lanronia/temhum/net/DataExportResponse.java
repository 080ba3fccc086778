/*
 * Export response whose getRequest casts the stored request back to DataExportRequest.
 */
package com.lanronia.temhum.net;

import com.solritor.base2app.network.BaseResponse;

public class DataExportResponse extends BaseResponse {

    public DataExportRequest getRequest() {
        return (DataExportRequest) request;
    }
}
