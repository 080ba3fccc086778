/*
 * Response to an export request; getRequest casts the stored request back to DataExportRequest.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseResponse;

class DataExportResponse extends BaseResponse {
    public DataExportRequest getRequest() {
        return (DataExportRequest) this.request;
    }
}
