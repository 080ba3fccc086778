/*
 * Holds the id of the video to delete, next to the URL that BaseRequest receives.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteVideo extends BaseRequest {
    public int videoId;

    public RequestDeleteVideo(String url, int videoId) {
        super(url);
        this.videoId = videoId;
    }
}
