/*
 * Holds the five query values of a paged theme video call beside the request URL.
 */
package com.lanronia.home.main.square.net;

import com.solritor.base2app.network.BaseRequest;

public class ThemeVideoMoreRequest extends BaseRequest {
    public int themeId;
    public int filterId;
    public int limit;
    public int lastVideoId;
    public int diyClassifyId;

    /**
     * Arguments follow the same order as the query parameters of ISquareNet.getThemeVideoMore.
     */
    public ThemeVideoMoreRequest(String technicalUrl
        ,int themeId
        ,int filterId
        ,int limit
        ,int lastVideoId
        ,int diyClassifyId) {
        super(technicalUrl);
        this.themeId = themeId;
        this.filterId = filterId;
        this.limit = limit;
        this.lastVideoId = lastVideoId;
        this.diyClassifyId = diyClassifyId;
    }
}
