/*
 * Bundles a user id and long start and end bounds with the endpoint url that BaseRequest receives
 * through the constructor.
 */
package com.lanronia.scalev1.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeletePoints extends BaseRequest {
    public long startId;
    public long endId;
    public int userId;

    public RequestDeletePoints(String url,  long startId, long endId, int userId) {
        super(url);
        this.startId = startId;
        this.endId = endId;
        this.userId = userId;
    }
}
