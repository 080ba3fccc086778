/*
 * Lists report reasons, each pairing a display text value with a numeric causeId.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseReportReason extends BaseResponse {
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public RequestReportReason getRequest() {
        return (RequestReportReason) request;
    }

    @Keep
    public static class Data {
        public String value;
        public int causeId;
    }

}
