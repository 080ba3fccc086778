/*
 * Reply to ICNet.postToken; isBind is true only when data is present and its skillState equals 1.
 */
package com.lanronia.base2home.alexa.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseStatus extends BaseResponse {
    public Data data;

    public boolean isBind() {
        return data != null && data.skillState == 1;
    }

    @Keep
    public static class Data {
        public int skillState;
    }
}
