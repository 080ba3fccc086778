/*
 * Response whose public data object holds a single code string; getRequest casts the inherited
 * request to DealsCodeRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

@KeepNoProguard
public class DealsCodeResponse extends BaseResponse {
    /**
     * Public and unwrapped, so callers must check it for null before reading code.
     */
    public DealsCodeResponseData data;

    @KeepNoProguard
    public static class DealsCodeResponseData {
        public String code;
    }

    public DealsCodeRequest getRequest() {
        return (DealsCodeRequest) request;
    }

}
