/*
 * Typed response for a data-clear call: getRequest casts the inherited request to
 * DataClearRequest.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

 class DataClearResponse extends BaseResponse {

    public DataClearRequest getRequest() {
        return (DataClearRequest) request;
    }
}
