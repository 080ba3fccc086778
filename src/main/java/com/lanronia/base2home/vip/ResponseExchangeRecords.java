/*
 * Reply listing Record entries under data.records, paired with the RequestExchangeRecords that
 * asked for them.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseExchangeRecords extends BaseResponse {
    public Data data;

    public RequestExchangeRecords getRequest() {
        return (RequestExchangeRecords) request;
    }

    @Keep
    public static class Data {
      public List<Record> records;
    }
}
