/*
 * One advertisement as stored and shown: image, title, click-to-close flag, time windows when it
 * may run, and how a tap opens its link. Identity rests on adId alone, so equals and hashCode let
 * AdsConfig's list lookups match an ad across server refreshes even when its other fields have
 * changed.
 */
package com.lanronia.base2home.settings.ads;

import android.text.TextUtils;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;
import java.util.Objects;

@KeepNoProguard
public class Ads {
    private int adId;
    private String imgUrl;
    private String title;

    /**
     * Each window is a start/end pair in epoch milliseconds, compared with
     * System.currentTimeMillis in isEnable.
     */
    private List<ActivityTime> activeTimes;
    private int clickClose;
    @KeepNoProguard
    private static class ActivityTime{
        private long start;
        private long end;
    }
    private Skip skipInfo;
    @KeepNoProguard
    private static class Skip{
        private String skipWay;
        private String redirectUrl;

        /**
         * A missing skipWay matches neither; the match ignores case, so "WebView" counts too.
         */
        boolean isJumpH5() {
            return skipWay != null && "webview".equals(skipWay.toLowerCase());
        }

        boolean isJumpBrowser() {
            return skipWay != null && "browser".equals(skipWay.toLowerCase());
        }
    }

    public int getAdId() {
        return adId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imgUrl);
    }

    public boolean isClickClose() {
        // Only the value 1 turns the flag on; 0 or any other number reads as false.
        return clickClose == 1;
    }

    public boolean isEnable() {
        // Active when now lies strictly inside any window, e.g. start 100 and end 200 match at 150
        // but not at 100 or 200; no windows means never active.
        if (activeTimes != null && !activeTimes.isEmpty()) {
            for (int i = 0; i < activeTimes.size(); i++) {
                ActivityTime activityTime = activeTimes.get(i);
                if (System.currentTimeMillis() > activityTime.start && System.currentTimeMillis() < activityTime.end) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getJumpUrl() {
        return skipInfo.redirectUrl;
    }

    public boolean isJumpH5() {
        // Both jump checks return false when no skip info exists.
        return skipInfo != null && skipInfo.isJumpH5();
    }

    public boolean isJumpBrowser() {
        return skipInfo != null && skipInfo.isJumpBrowser();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Ads ads = (Ads) o;
        return adId == ads.adId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(adId);
    }
}
