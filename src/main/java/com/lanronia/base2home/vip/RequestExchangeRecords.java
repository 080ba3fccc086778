/*
 * Request for exchange records, sending a record id together with a limit value.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestExchangeRecords extends BaseRequest {
    public long recordId;
    public int limit;

    public RequestExchangeRecords(String url,long recordId,int limit) {
        super(url);
        this.recordId=recordId;
        this.limit=limit;
    }
}
