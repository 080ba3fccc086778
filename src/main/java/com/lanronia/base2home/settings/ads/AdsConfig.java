/*
 * Persisted ad state: ads from the latest server fetch are split into unread and read lists and
 * kept with that fetch's update time. read loads the stored copy or creates and writes a default
 * one, and every mutating method ends with writeDef so storage follows memory. Ads are matched by
 * adId through Ads.equals.
 */
package com.lanronia.base2home.settings.ads;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdsConfig extends AbsConfig {
    private long updateTime;
    private List<Ads> unreadList;
    private List<Ads> readList;
    private static final String TAG = "AdsConfig";

    public static AdsConfig read() {
        AdsConfig adsConfig = StorageInfra.get(AdsConfig.class);
        if (adsConfig == null) {
            adsConfig = new AdsConfig();
            adsConfig.writeDef();
        }
        return adsConfig;
    }

    void clearAds() {
        this.unreadList.clear();
        this.readList.clear();
        this.updateTime = 0;
        writeDef();
    }

    /**
     * Ads seen before stay read, all others become unread, and read ads no longer served are
     * dropped; e.g. read [1,2] with new [2,3] gives unread [3] and read [2]. The caller's list
     * ends up holding only the read ads.
     */
    void updateData(long updateTime, List<Ads> adsList) {
        this.updateTime = updateTime;
        unreadList.clear();
        for (int i = 0; i < adsList.size(); i++) {
            Ads ads = adsList.get(i);
            if (!readList.contains(ads)) {
                unreadList.add(ads);
            }
        }
        readList.clear();
        adsList.removeAll(unreadList);
        readList.addAll(adsList);
        writeDef();
    }

    void updateAdsRead(Ads ads) {
        if (ads == null) {
            return;
        }
        // Only an ad that is currently unread moves across; unknown or already-read ads change
        // nothing and skip the write.
        if (readList.contains(ads)) {
            return;
        }
        if (unreadList.contains(ads)) {
            readList.add(ads);
            unreadList.remove(ads);
            writeDef();
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    List<Ads> getUnreadList(boolean filterEnable) {
        // Filtering removes out-of-window ads from the unread list itself, not from a copy, and
        // this removal is not saved here.
        if (filterEnable) {
            Iterator<Ads> iterator = unreadList.iterator();
            while (iterator.hasNext()) {
                Ads ads = iterator.next();
                if (!ads.isEnable()) {
                    LogInfra.Log.e(TAG, "remove isValid");
                    iterator.remove();
                }
            }
        }
        return unreadList;
    }

    @Override
    protected void initDefaultAttrs() {
        unreadList = new ArrayList<>();
        readList = new ArrayList<>();
        updateTime = 0;
    }
}
