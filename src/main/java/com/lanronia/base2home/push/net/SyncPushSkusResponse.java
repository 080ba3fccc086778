/*
 * Server response to the push SKU sync. It adds only typed access to the request it answers.
 */
package com.lanronia.base2home.push.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class SyncPushSkusResponse extends BaseResponse {


    /**
     * Casts the inherited request. It throws ClassCastException if that request is not a
     * SyncPushSkusRequest.
     */
    public SyncPushSkusRequest getRequest() {
        return (SyncPushSkusRequest) request;
    }


}
