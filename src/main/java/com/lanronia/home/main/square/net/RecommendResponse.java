/*
 * Wraps the recommendation result and gives back the request that produced it.
 */
package com.lanronia.home.main.square.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.EffectData;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RecommendResponse extends BaseResponse {
    private Data data;

    @Keep
    private static class Data {
        private List<EffectData.RecommendEffect> recommendEffects;
    }

    public RecommendRequest getRequest(){
        return (RecommendRequest)this.request;
    }

    /**
     * Only a missing data object yields a fresh empty list; otherwise the parsed list comes back
     * as is, null if the payload had none.
     */
    public List<EffectData.RecommendEffect> getEffects(){
        if (data == null) {
            return new ArrayList<>();
        }
        return data.recommendEffects;
    }

}
