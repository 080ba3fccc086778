/*
 * Request for the details of one record, named by its record id.
 */
package com.lanronia.base2home.vip;

import com.solritor.base2app.network.BaseRequest;

public class RequestRecordDetails extends BaseRequest {
    public long recordId;

    public RequestRecordDetails(String url,long recordId) {
        super(url);
        this.recordId=recordId;
    }
}
