/*
 * Reply to an exchange application: data carries a points figure and a goodsStatus code.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseExchangeApply extends BaseResponse {
    public static final int goods_status_ok = 0;
    public static final int goods_status_points_change = 1;
    public static final int goods_status_no_sell = 2;
    public static final int goods_status_points_no_enough = 3;

    public Data data;

    public RequestExchangeApply getRequest() {
        return (RequestExchangeApply) request;
    }

    @Keep
    public static class Data {
        public int points;
        /**
         * Compared with the four goods_status constants above, where 0 is goods_status_ok.
         */
        public int goodsStatus;
    }
}
