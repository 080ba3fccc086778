/*
 * Reply to a video deletion. getRequest casts the inherited request back to RequestDeleteVideo.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeleteVideo extends BaseResponse {
    public RequestDeleteVideo getRequest() {
        return (RequestDeleteVideo) request;
    }
}
