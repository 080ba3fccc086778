/*
 * Request listing shares to add. Each Share names a video id, a name, a cover URL and a creation
 * time, and the list is kept as passed once the key goes to BaseRequest.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestAddDiyShare extends BaseRequest {
    public List<Share> share;

    public RequestAddDiyShare(String key, List<Share> share) {
        super(key);
        this.share = share;
    }

    @Keep
    public static class Share {
        public int videoId;
        public String diyName;
        public String coverUrl;
        public long createTime;

        /**
         * createTime is a long, so millisecond-scale values fit without overflow.
         */
        public Share(int videoId, String diyName, String coverUrl, long createTime) {
            this.videoId = videoId;
            this.diyName = diyName;
            this.coverUrl = coverUrl;
            this.createTime = createTime;
        }
    }
}
