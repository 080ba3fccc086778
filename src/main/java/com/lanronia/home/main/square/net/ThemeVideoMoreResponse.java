/*
 * Wraps one page of a theme's videos and returns the request that asked for it.
 */
package com.lanronia.home.main.square.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ThemeVideoMoreResponse extends BaseResponse {
    @Keep
    public static class Data{
        public List<Video> diyVideos;
    }

    public Data data;

    public ThemeVideoMoreRequest getRequest(){
        return (ThemeVideoMoreRequest)this.request;
    }

    /**
     * Only a missing data object gives an empty list; a present data with no diyVideos returns
     * null.
     */
    public List<Video> getVideos(){
        if (data == null) {
            return new ArrayList<>();
        }
        return data.diyVideos;
    }
}
