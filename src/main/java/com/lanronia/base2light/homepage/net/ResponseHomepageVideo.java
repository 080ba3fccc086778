/*
 * Response for a page of profile videos, exposing the video list and the request cast to
 * RequestHomepageVideo.
 */
package com.lanronia.base2light.homepage.net;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseHomepageVideo extends BaseResponse {
    private List<Video> data;


    /**
     * Returned as stored, so this is null when the list is absent, unlike the posts response.
     */
    public List<Video> getData() {
        return data;
    }

    public RequestHomepageVideo getRequest() {
        return (RequestHomepageVideo) request;
    }
}
