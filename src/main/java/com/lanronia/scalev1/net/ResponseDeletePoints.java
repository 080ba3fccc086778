/*
 * Recasts the stored request to RequestDeletePoints, while data carries an id array and a maxId.
 */
package com.lanronia.scalev1.net;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseDeletePoints extends BaseResponse {
    public RequestDeletePoints getRequest(){
        return (RequestDeletePoints) request;
    }

    public Data data;

    /**
     * Keep stops code shrinking from stripping or renaming this nested class.
     */
    @Keep
    public static class Data {
       public int[] ids;
       public int maxId;
    }
}
