/*
 * Wraps the video list from a followed-videos page and returns the originating request.
 */
package com.lanronia.base2light.following.net.response;

import com.lanronia.base2light.ac.club.Video;
import com.lanronia.base2light.following.net.requset.RequestFollowingVideo;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseFollowingVideo extends BaseResponse {
    private List<Video> data;

    public List<Video> getData() {
        // Returns the parsed list as it is, so it is null when the response carried no data.
        return data;
    }

    public RequestFollowingVideo getRequest() {
        return (RequestFollowingVideo) request;
    }
}
