/*
 * Holds a like or unlike of a video, with state 1 for a like and 0 otherwise, plus a list flag
 * stored as given.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestLikeVideo extends BaseRequest {
    public int state;//是否点赞，0-未赞，1-赞
    public int videoId;
    public boolean list;

    public RequestLikeVideo(String url, boolean isLiked, int videoId, boolean list) {
        super(url);
        this.state = isLiked ? 1 : 0;
        this.videoId = videoId;
        this.list = list;
    }

    /**
     * Both checks read the public state field, so setting it to 2 makes each of them return false.
     */
    public boolean is2Like() {
        return state == 1;
    }

    public boolean lastLike () {
        return state == 0;
    }

}
