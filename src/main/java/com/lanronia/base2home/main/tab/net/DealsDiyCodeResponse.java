/*
 * Response exposing only a code string from an optional data object.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

public class DealsDiyCodeResponse extends BaseResponse {
    @KeepNoProguard
    private static class Data {
        private String code;
    }
    private Data data;

    public String getCode() {
        // An empty string replaces the code when data is absent; a present data object returns its
        // code unchanged, even if it is null.
        return data == null ? "" : data.code;
    }
}
