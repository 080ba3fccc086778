/*
 * Reply to a scroll request, holding the current video and the lists of videos above and below it.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseScrollVideo extends BaseResponse {
    public Data data;

    /**
     * These getters return null when data is absent, so each result needs a null check.
     */
    public Video getCurVideo(){
        return data != null ? data.curVideo : null;
    }

    public List<Video> getDownVideos(){
        return data != null ? data.downVideos : null;
    }

    /**
     * The cast lets callers read the scrollType and logicType of the request that produced this
     * reply.
     */
    public RequestScrollVideo getRequest() {
        return (RequestScrollVideo) request;
    }

    public List<Video> getUpVideos() {
        return data != null ? data.upVideos : null;
    }

    @Keep
    public static class Data {
        public Video curVideo;
        public List<Video> downVideos;
        public List<Video> upVideos;

    }
}
