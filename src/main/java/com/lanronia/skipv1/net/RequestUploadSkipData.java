package com.lanronia.skipv1.net;

import com.lanronia.skipv1.adjust.history.SkipData;
import com.solritor.base2app.network.BaseRequest;

import java.util.List;

/**
 * Also the POST body of uploadSkipData, so field names shape the JSON.
 */
public class RequestUploadSkipData extends BaseRequest {
    public int userId;
    public List<SkipData> datas;

    public RequestUploadSkipData(String transaction, int userId, List<SkipData> datas) {
        super(transaction);
        this.userId = userId;
        this.datas = datas;
    }
}
