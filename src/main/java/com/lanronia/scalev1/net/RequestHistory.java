/*
 * Bundles the endpoint url with the user, record id, limit and time, matching the query parameters
 * of IScNet.getHistory.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestHistory extends BaseRequest {
    public int userId;
    public int recordId;
    public int limit;
    public long time;

    public RequestHistory(String url, int userId, int recordId, int limit, long time) {
        super(url);
        this.userId = userId;
        this.recordId = recordId;
        this.limit = limit;
        this.time = time;
    }
}
