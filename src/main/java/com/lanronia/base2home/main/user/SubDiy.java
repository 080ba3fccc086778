/*
 * Holds one item's timing, code and media fields, plus nested skip details that decide how a tap
 * navigates. Getters read through to SkipInfo and fall back to defaults when it is absent. Two
 * items are equal when their entityId matches.
 */
package com.lanronia.base2home.main.user;

import com.solritor.base2app.KeepNoProguard;

import java.util.Objects;

@KeepNoProguard
public class SubDiy {
    private long endTime;
    private int entityId;
    private int remind;
    private long startTime;
    private int type;
    private String code;
    private int codeType;
    private String gifUrl;
    private String video;
    private String title;
    private String url;
    private SkipInfo skipInfo;
    private int fromType;

    /**
     * Zero when no skip details came with the item; getHotScore follows the same rule.
     */
    public int getCollectTimes() {
        return skipInfo == null ? 0 : skipInfo.collectTimes;
    }

    public int getHotScore() {
        return skipInfo == null ? 0 : skipInfo.hotScore;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return skipInfo.category;
    }

    /**
     * -1 marks a missing video id.
     */
    public int getVideoId() {
        return skipInfo == null ? -1 : skipInfo.videoId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the value 1 counts as reminding; any other value means off.
     */
    public boolean isRemind() {
        return remind == 1;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public String getVideo() {
        return video;
    }

    public int getEntityId() {
        return entityId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when codeType is 1.
     */
    public boolean needGetCode() {
        return codeType == 1;
    }

    /**
     * The skip way is compared ignoring case, so "WebView" and "WEBVIEW" both qualify;
     * isJumpBrowser does the same for "browser".
     */
    public boolean isJumpH5() {
        return skipInfo != null && skipInfo.skipWay != null && "webview".equals(skipInfo.skipWay.toLowerCase());
    }

    public boolean isJumpIntroduce() {
        return skipInfo != null && skipInfo.skipType == 1;
    }

    public boolean isJumpBrowser() {
        return skipInfo != null && skipInfo.skipWay != null && "browser".equals(skipInfo.skipWay.toLowerCase());
    }

    public String getRedirectUrl() {
        return skipInfo.redirectUrl;
    }

    /**
     * A zero start or end time means the item never counts as ended; otherwise it ends once the
     * current millis pass endTime, for example endTime 1000 and now 1001.
     */
    public boolean isActivityEnds() {
        return startTime != 0 && endTime != 0 && System.currentTimeMillis() > endTime;
    }

    @Override
    public int hashCode() {
        // Hashes entityId alone to match equals, so sets and maps treat items with the same id as
        // one.
        return Objects.hash(entityId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubDiy subDiy = (SubDiy) o;
        return entityId == subDiy.entityId;
    }

    @KeepNoProguard
    private static class SkipInfo {
        private int skipType;
        private int hotScore;
        private String skipWay; //webview or browser
        private String redirectUrl;
        private String category;
        private int collectTimes; //收藏数量
        private int videoId;
    }
}
