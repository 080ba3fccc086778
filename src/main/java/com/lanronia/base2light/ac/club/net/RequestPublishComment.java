/*
 * Holds a top-level comment: the video id and its text. The text is stored as given, whether null
 * or empty.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestPublishComment extends BaseRequest {
    public int videoId;
    public String content;

    public RequestPublishComment(String url, int videoId, String content) {
        super(url);
        this.videoId = videoId;
        this.content = content;
    }

}
