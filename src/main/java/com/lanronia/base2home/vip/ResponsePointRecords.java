/*
 * Reply listing PointRecord entries under data.pointRecords, the type PointsRecordAdapter shows,
 * paired with the request that asked for them.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponsePointRecords extends BaseResponse {
    public Data data;

    public RequestPointsRecords getRequest() {
        return (RequestPointsRecords) request;
    }

    @Keep
    public static class Data {
        public List<PointRecord> pointRecords;
    }
}
