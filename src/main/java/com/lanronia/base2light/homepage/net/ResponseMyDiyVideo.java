/*
 * Response for the DIY share call that exposes only the video list.
 */
package com.lanronia.base2light.homepage.net;

import com.lanronia.base2light.ac.club.Video;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseMyDiyVideo extends BaseResponse {
    private List<Video> data;

    /**
     * May be null; no empty-list fallback.
     */
    public List<Video> getData() {
        return data;
    }

}
