/*
 * Response giving the effect ids shown in a mode along with a key. The ids are null and the key is
 * empty when the payload is absent.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseDiyModeShowing extends BaseResponse {

    Data data;

    public List<Integer> getDiyModeShowingIds() {
        return data != null ? data.effectIds : null;
    }


    /**
     * Returns an empty string rather than null so callers can use the key without a null check.
     */
    public String getKey() {
        return data != null ? data.key : "";
    }

    public RequestDiyModeShowing getRequest() {
        return (RequestDiyModeShowing) request;
    }

    @Keep
    private static class Data{
        List<Integer> effectIds;
        String key;
    }
}
