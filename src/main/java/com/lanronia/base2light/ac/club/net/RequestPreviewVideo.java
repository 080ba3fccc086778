/*
 * Carries only the URL; no video id is kept in this request.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestPreviewVideo extends BaseRequest {
    public RequestPreviewVideo(String url) {
        super(url);
    }
}
