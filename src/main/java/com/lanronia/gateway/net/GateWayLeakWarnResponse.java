/*
 * Response to the leak warning query: a public list of H5054Data messages and a typed accessor for
 * the sent request.
 */
package com.lanronia.gateway.net;

import com.lanronia.gateway.mode.H5054Data;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

@KeepNoProguard
public class GateWayLeakWarnResponse extends BaseResponse {
    public List<H5054Data> data;

    public GateWayLeakWarnRequest getRequest() {
        return (GateWayLeakWarnRequest) request;
    }
}
