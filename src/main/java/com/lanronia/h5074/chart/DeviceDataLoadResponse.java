/*
 * Carries an index, a list of Th records and a clear time, and casts its request to
 * DeviceDataLoadRequest.
 */
package com.lanronia.h5074.chart;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

 public class DeviceDataLoadResponse extends BaseResponse {

    public long      index;
    public List<Th>  datas;
    public long      dataClearTime;

    public DeviceDataLoadRequest getRequest() {
        return (DeviceDataLoadRequest) request;
    }
}
