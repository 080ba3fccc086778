/*
 * Response carrying loaded Th records, an index and a data clear time; getRequest casts the
 * request back.
 */
package com.lanronia.h5072.chart;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class DeviceDataLoadResponse extends BaseResponse {
    public List<Th> datas;
    public long index;
    public long dataClearTime;

    public DeviceDataLoadRequest getRequest() {
        return (DeviceDataLoadRequest) this.request;
    }
}
