/*
 * Response wrapping an optional data object that holds an ad list and an update time; the getters
 * fall back to defaults when that object is absent.
 */
package com.lanronia.base2home.main.tab.net;

import com.lanronia.base2home.settings.ads.Ads;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AdsResponse extends BaseResponse {
    @KeepNoProguard
    private static class Data {
        private long updateTime;
        private List<Ads> ads;
    }

    private AdsResponse.Data data;

    public List<Ads> getAds() {
        // Only a missing data object yields a new empty list; when data is present, its ads field
        // is returned unchanged, even if it is null.
        return data == null ? new ArrayList<>() : data.ads;
    }

    public long getUpdateTime() {
        // Zero stands in for the update time when no data object came back.
        return data == null ? 0 : data.updateTime;
    }
}
