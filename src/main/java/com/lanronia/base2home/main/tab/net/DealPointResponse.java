/*
 * Response with a data object holding a current version number and a country list, plus typed
 * access to the inherited request.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class DealPointResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    @KeepNoProguard
    public static class Data {
        public int currentVersion;
        public List<String> countries;
    }

    public DealPointRequest getRequest() {
        // Casts the inherited request field; a request of any other type throws
        // ClassCastException.
        return (DealPointRequest) request;
    }

}
