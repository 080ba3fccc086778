/*
 * Typed response for a data export: getRequest casts the inherited request back to
 * DataExportRequest.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

 class DataExportResponse extends BaseResponse {
    public DataExportRequest getRequest() {
        return (DataExportRequest) request;
    }
}
