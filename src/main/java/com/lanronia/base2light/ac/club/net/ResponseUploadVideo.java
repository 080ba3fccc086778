/*
 * Reply to a plain upload, carrying the new video's id, category, hot score and collect count in
 * data.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseUploadVideo extends BaseResponse {
    public Data data;

    public RequestUploadVideo getRequest() {
        return (RequestUploadVideo) request;
    }

    @Keep
    public static class Data {
       public int videoId;
       public String category;
       public int hotScore;
       public int collectTimes;
    }

}
