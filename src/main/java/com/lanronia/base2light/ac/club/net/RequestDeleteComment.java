/*
 * Holds the three values a comment deletion needs, the same ones deleteComment sends as query
 * parameters. mainComment is an int stored unchecked.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestDeleteComment extends BaseRequest {
    public int videoId;
    public int commentId;
    public int mainComment;

    public RequestDeleteComment(String url, int videoId, int commentId, int mainComment) {
        super(url);
        this.videoId = videoId;
        this.commentId = commentId;
        this.mainComment = mainComment;
    }
}
