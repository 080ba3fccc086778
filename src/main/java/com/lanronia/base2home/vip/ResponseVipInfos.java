/*
 * Reply with the VIP overview: the savvy-user flag, total points, the default site, and lists of
 * addresses, goods and sites. It has no getRequest accessor.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseVipInfos extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public boolean savvyUser;
        public int totalPoints;
       public String defSite;
        public  List<Address> addresses;
        public List<Goods> goods;
        public List<Site> sites;
    }
}
