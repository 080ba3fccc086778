/*
 * Holds the video id and the hasRedDot int flag that getRelatedComment sends as query parameters.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestRelatedComment extends BaseRequest {
    public int videoId;
    public int hasRedDot;

    public RequestRelatedComment(String url, int videoId, int hasRedDot) {
        super(url);
        this.videoId = videoId;
        this.hasRedDot = hasRedDot;
    }
}
