/*
 * Response that returns the effect ids from its payload, or null when the payload is absent, and
 * gives typed access to the RequestAddDiyEdit it answers.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseAddDiyEdit extends BaseResponse {

    Data data;

    public List<Integer> getNewEffectIds() {
        return data != null? data.effectIds : null;
    }

    public RequestAddDiyEdit getRequest() {
        return (RequestAddDiyEdit) request;
    }

    @Keep
    private static class Data{
        List<Integer> effectIds;
    }
}
