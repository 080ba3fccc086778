/*
 * Reply to undoing an application, holding the resulting Audit under data; getRequest returns the
 * request with its record id.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUndoApply extends BaseResponse {
    public Data data;

    public RequestUndoApply getRequest() {
        return (RequestUndoApply) request;
    }

    @Keep
    public static class Data {
        public Audit audit;
    }
}
