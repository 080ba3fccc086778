/*
 * Request for points-history records, carrying a record id and a limit; ResponsePointRecords
 * answers it.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestPointsRecords extends BaseRequest {
    public long recordId;
    public int limit;
    public RequestPointsRecords(String url,long recordId,int limit) {
        super(url);
        this.recordId=recordId;
        this.limit=limit;
    }
}
