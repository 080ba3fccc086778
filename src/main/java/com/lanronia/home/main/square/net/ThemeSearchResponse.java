/*
 * Wraps theme search results and returns the request that produced them.
 */
package com.lanronia.home.main.square.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ThemeSearchResponse extends BaseResponse {
    @Keep
    public static class Data {
        public List<Video> diyVideos;
    }

    private Data data;

    public ThemeSearchRequest getRequest() {
        return (ThemeSearchRequest)request;
    }

    /**
     * Either data or diyVideos being absent gives a new empty list, so this getter never returns
     * null.
     */
    public List<Video> getVideos() {
        return data != null && data.diyVideos != null ? data.diyVideos : new ArrayList<>();
    }
}
