/*
 * Holds the id of the shared video, which is the body recordVideoShareTimes posts.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestVideoShare extends BaseRequest {
    public int videoId;

    public RequestVideoShare(String url, int videoId) {
        super(url);
        this.videoId = videoId;
    }
}
