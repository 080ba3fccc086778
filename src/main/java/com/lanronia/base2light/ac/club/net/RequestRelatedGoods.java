/*
 * Holds the id of the video whose linked products are requested.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestRelatedGoods extends BaseRequest {
    public int videoId;
    public RequestRelatedGoods(String url, int videoId) {
        super(url);
        this.videoId = videoId;
    }

}
