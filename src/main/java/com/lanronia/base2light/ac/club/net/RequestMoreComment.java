/*
 * Holds the video id and the parent comment id used to fetch secondary comments, matching the two
 * query parameters of getMoreComment.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestMoreComment extends BaseRequest {
    public int videoId;
    public int commentId;

    public RequestMoreComment(String url, int videoId, int commentId) {
        super(url);
        this.videoId = videoId;
        this.commentId = commentId;
    }
}
