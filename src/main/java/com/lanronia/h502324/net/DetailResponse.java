/*
 * Detail reply with a DetailMsg payload; getMesageRequest casts the inherited request back to
 * DetailRequest for device matching.
 */
package com.lanronia.h502324.net;

import com.lanronia.h502324.adjust.DetailMsg;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class DetailResponse extends BaseResponse {
    private DetailMsg data;

    public DetailMsg getData() {
        return data;
    }

    public DetailRequest getMesageRequest() {
        return (DetailRequest) this.request;
    }
}
