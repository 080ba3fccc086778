/*
 * Reply to a video like. getRequest casts the inherited request back to RequestLikeVideo.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseLikeVideo extends BaseResponse {

    public RequestLikeVideo getRequest() {
        return (RequestLikeVideo) request;
    }
}
