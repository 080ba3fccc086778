/*
 * Response holding a Skin payload that getSkin returns as is, plus a cast of the inherited request
 * to SkinRequest.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.main.skin.Skin;
import com.solritor.base2app.network.BaseResponse;

public class SkinResponse extends BaseResponse {
    private Skin data;

    public Skin getSkin() {
        return data;
    }

    public SkinRequest getRequest() {
        return (SkinRequest) request;
    }
}
