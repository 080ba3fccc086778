/*
 * Reply to a DIY upload. getRequest casts the inherited request back to RequestUploadDiyVideo.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUploadDiyVideo extends BaseResponse {
    public RequestUploadDiyVideo getRequest() {
        return (RequestUploadDiyVideo) request;
    }
}
