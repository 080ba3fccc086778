/*
 * Holds the paging and filter values of a club list request, beside the URL given to BaseRequest.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestClub extends BaseRequest {
    public String type;
    public int order;
    public int needAd;
    public int limit;
    public int lastId;
    public int hot;
    public int collectTimes;

    public RequestClub(String url, String type, int order, boolean needAd, int limit, int lastId, int hot, int collectTimes) {
        super(url);
        this.type = type;
        this.order = order;
        // Stores needAd as 1 or 0 so that it matches the int needAd query parameter of clubList.
        this.needAd = needAd ? 1 : 0;
        this.limit = limit;
        this.lastId = lastId;
        this.hot = hot;
        this.collectTimes = collectTimes;
    }
}
