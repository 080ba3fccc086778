/*
 * Response holding the effect ids created by a share request. It exposes the whole list, or null
 * without a payload, along with the first id and the RequestAddDiyShare it answers.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseAddDiyShare extends BaseResponse {
    Data data;

    @Nullable
    public List<Integer> getEffectIds() {
        return data != null ? data.effectIds : null;
    }

    /**
     * Returns -1 when the list is null or empty and the first id otherwise. For example, [12, 15]
     * gives 12 and an absent payload gives -1.
     */
    public int getFirstEffectId() {
        List<Integer> effectIds = getEffectIds();
        int effectId = -1;
        if (effectIds == null || effectIds.isEmpty()) {
            return effectId;
        }
        effectId = effectIds.get(0);
        return effectId;
    }

    public RequestAddDiyShare getRequest() {
        return (RequestAddDiyShare) request;
    }

    @Keep
    private static class Data {
        List<Integer> effectIds;
    }
}
