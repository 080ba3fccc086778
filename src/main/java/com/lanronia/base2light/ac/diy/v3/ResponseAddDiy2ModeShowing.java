/*
 * Response that exposes a key from its data payload and the RequestAddDiy2ModeShowing it answers.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseAddDiy2ModeShowing extends BaseResponse {
    Data data;

    /**
     * Returns an empty string, never null, when the payload is missing.
     */
    public String getKey() {
        return data != null ? data.key : "";
    }

    /**
     * The cast throws ClassCastException if the inherited request is of another type.
     */
    public RequestAddDiy2ModeShowing getRequest() {
        return (RequestAddDiy2ModeShowing) request;
    }

    @Keep
    private static class Data{
        String key;
    }
}
