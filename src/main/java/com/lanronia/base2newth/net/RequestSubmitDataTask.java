/*
 * Body that asks the server to start a data task for one device over a time window; the
 * constructor packs start and end into a nested TimeRange object.
 */
package com.lanronia.base2newth.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

public class RequestSubmitDataTask extends BaseRequest {
    public String sku;
    public String device;
    public TimeRange timeRange;

    public RequestSubmitDataTask(String transaction, String sku, String iot,long start,long end) {
        super(transaction);
        this.sku = sku;
        this.device = iot;
        this.timeRange=new TimeRange();
        this.timeRange.start=start;
        this.timeRange.end=end;
    }

    /**
     * Kept through code shrinking so its start and end field names survive.
     */
    @Keep
    public static class TimeRange {
        public long start;
        public long end;
    }
}
