/*
 * Reply to the open-API check; isShowOpenApi is true only when data is present and its show flag
 * is set.
 */
package com.lanronia.base2home.app;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseOpenApi extends BaseResponse {

    private Data data;

    public boolean isShowOpenApi() {
        return data != null && data.show;
    }

    @Keep
    public static class Data {
        /**
         * true:显示入口
         */
        boolean show;
    }

}
