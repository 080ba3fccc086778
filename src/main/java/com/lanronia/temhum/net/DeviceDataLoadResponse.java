/*
 * Load result holding a list of Th items, an index and dataClearTime; getRequest casts back to
 * DeviceDataLoadRequest.
 */
package com.lanronia.temhum.net;

import com.lanronia.temhum.device.Th;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class DeviceDataLoadResponse extends BaseResponse {
    public long index;
    public long dataClearTime;
    public List<Th> datas;

    public DeviceDataLoadRequest getRequest() {
        return (DeviceDataLoadRequest) request;
    }
}
