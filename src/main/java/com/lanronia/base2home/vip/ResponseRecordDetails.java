/*
 * Reply with one record's full details: the same fields as Record plus an Address and an audit
 * state. It has no getRequest accessor.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseRecordDetails extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public long recordId;
        public String content;
        public String goodsUrl;
        public long createTime;
        public int points;

        public Address address;

        public Audit audit;
    }
}
