/*
 * Request that pairs an ad id with an int operation type and passes the API path to BaseRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class AdsOpRequest extends BaseRequest {
    public int adId;
    public int type;
    /**
     * 0 and 1 are the two named values declared here; the constructor stores whatever int it gets
     * for type without checking it against them.
     */
    public final static  int view_ad = 0;
    public final static  int close_ad = 1;
    public AdsOpRequest(String api, int adId, int type) {
        super(api);
        this.adId = adId;
        this.type = type;
    }
}
