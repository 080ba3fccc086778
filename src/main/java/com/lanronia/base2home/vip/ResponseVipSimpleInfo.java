/*
 * Reply with only the savvy-user flag and the totalPoints and historyAllPoints counts.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

public class ResponseVipSimpleInfo  extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public boolean savvyUser;
        public int totalPoints;
        public int historyAllPoints;
    }
}
