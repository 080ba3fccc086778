/*
 * Holds a video id and a list flag for recording one view.
 */
package com.lanronia.base2light.ac.club.net;

import com.solritor.base2app.network.BaseRequest;

public class RequestVideoPlayTimes extends BaseRequest {
    public int videoId;
    public boolean list;

    /**
     * The constructor takes list before videoId, the reverse of the field order.
     */
    public RequestVideoPlayTimes(String url, boolean list,int videoId) {
        super(url);
        this.videoId = videoId;
        this.list = list;
    }

}
