/*
 * Request carrying a long update time in a public field alongside the API path.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.network.BaseRequest;

public class SkinRequest extends BaseRequest {
    public long updateTime;

    public SkinRequest(String api, long updateTime) {
        super(api);
        this.updateTime = updateTime;
    }
}
