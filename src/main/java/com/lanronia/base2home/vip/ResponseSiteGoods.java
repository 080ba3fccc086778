/*
 * Reply listing the Goods of the site named in the RequestSiteGoods that getRequest returns.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseSiteGoods extends BaseResponse {
    public Data data;

    public RequestSiteGoods getRequest() {
        return (RequestSiteGoods)request;
    }
    @Keep
    public static class Data {
        public List<Goods> goods;
    }
}
