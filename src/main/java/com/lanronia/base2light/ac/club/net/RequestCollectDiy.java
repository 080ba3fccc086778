/*
 * Carries the video id and a collect state for a DIY video collection. state is stored exactly as
 * given, with no range check.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestCollectDiy extends BaseRequest {
    public int videoId;
    public int state;

    public RequestCollectDiy(String url, int videoId, int state) {
        super(url);
        this.videoId = videoId;
        this.state = state;
    }

}
