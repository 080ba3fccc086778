/*
 * Response to a data clear request; getRequest casts the stored request back to DataClearRequest.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseResponse;

class DataClearResponse extends BaseResponse {
    public DataClearRequest getRequest() {
        return (DataClearRequest) this.request;
    }

}
