/*
 * Holds a like or unlike of one comment on one video. The wanted state is stored as 1 or 0.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestLikeComment extends BaseRequest {
    public int videoId;
    public int commentId;
    public int state; //0-未赞 1-赞

    public RequestLikeComment(String url, int videoId, int commentId, boolean b2Liked) {
        super(url);
        this.videoId = videoId;
        this.commentId = commentId;
        state = b2Liked ? 1 : 0;
    }

    /**
     * is2Like and lastLike are opposites while state is 0 or 1. Because state is public, any other
     * value makes both of them false.
     */
    public boolean is2Like() {
        return state == 1;
    }

    public boolean lastLike () {
        return state == 0;
    }
}
