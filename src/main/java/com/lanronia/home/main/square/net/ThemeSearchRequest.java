/*
 * Keeps the theme id, classify id, search text and last video id of a theme search with the
 * request URL.
 */
package com.lanronia.home.main.square.net;

import com.solritor.base2app.network.BaseRequest;

public class ThemeSearchRequest extends BaseRequest {
    public int lastVideoId;
    public int themeId;
    public int diyClassifyId;
    public String searchStr;
    /**
     * lastVideoId is the last argument even though it is the first field.
     */
    public ThemeSearchRequest(String technicalUrl
            , int themeId, int diyClassifyId, String searchStr,int lastVideoId) {
        super(technicalUrl);
        this.themeId = themeId;
        this.diyClassifyId = diyClassifyId;
        this.searchStr = searchStr;
        this.lastVideoId = lastVideoId;
    }
}
