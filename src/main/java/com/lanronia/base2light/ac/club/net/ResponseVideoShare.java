/*
 * Reply carrying the updated share count of a video in a private data block.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseVideoShare  extends BaseResponse{
    private Data data;

    /**
     * Returns -1 when data is missing, so a result of 0 means the reply itself reported zero
     * shares.
     */
    public int getShareTimes(){
        return this.data == null ? -1 : data.sharedTimes;
    }

    public RequestVideoShare getRequest() {
        return (RequestVideoShare) request;
    }

    @Keep
    public static class Data{
        public int sharedTimes;
    }
}
