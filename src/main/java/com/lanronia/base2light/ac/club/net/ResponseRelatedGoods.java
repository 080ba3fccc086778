/*
 * Reply listing the products linked to a video.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2light.ac.club.Goods;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseRelatedGoods extends BaseResponse {
    public List<Goods> data;

    /**
     * Returns a new empty list when data is null, so anything added to it is lost. Otherwise it
     * returns the parsed list itself.
     */
    public List<Goods> getGoods(){
        return data == null?new ArrayList<>():data;
    }

    public RequestRelatedGoods getRequest() {
        return (RequestRelatedGoods) request;
    }
}
