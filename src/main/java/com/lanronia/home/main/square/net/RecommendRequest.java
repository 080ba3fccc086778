/*
 * Carries the limit, lastId and sort values of a recommendation call beside the URL held by the
 * base request.
 */
package com.lanronia.home.main.square.net;

import com.solritor.base2app.network.BaseRequest;

public class RecommendRequest extends BaseRequest {
    public int limit;
    public int lastId;
    public int sort;

    public RecommendRequest(String technicalUrl,int limit,int lastId,int sort) {
        super(technicalUrl);
        this.limit = limit;
        this.lastId = lastId;
        this.sort = sort;
    }
}
