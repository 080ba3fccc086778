/*
 * Battery update response. getRequest casts the stored base request back to RequestBattery.
 */
package com.lanronia.base2newth.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseBattery extends BaseResponse {

    public RequestBattery getRequest() {
        return (RequestBattery) this.request;
    }

}
