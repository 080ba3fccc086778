/*
 * Request for one theme's detail, keyed by themeId beside the URL.
 */
package com.lanronia.home.main.square.net;

import com.solritor.base2app.network.BaseRequest;

public class ThemeVideoRequest extends BaseRequest {
    public int themeId;

    public ThemeVideoRequest(String url,int themeId) {
        super(url);
        this.themeId = themeId;
    }
}
