/*
 * Skin theme data held by SkinConfig: a list of tagged entries, each with light and dark values
 * that are either images or colors, a time window in milliseconds, and a download-success flag.
 * The string constants are tag names; getTagColor and getTagImg return the first entry with that
 * tag and the right type as {light, dark}. isValid and needDownload use the current time and the
 * window to decide whether the skin applies and still needs fetching.
 */
package com.lanronia.base2home.main.skin;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class Skin {

    public static final String profileHeader = "profile_header";

    public static final String studioHeader1 = "studio_header_start";
    public static final String studioHeader2 = "studio_header_end";

    public static final String userIcon = "new_profile_account_avatar";

    public static final String tabBar = "new_tab_bar_bg";

    public static final String deviceBg = "new_bg_device_blue";
    public static final String deviceIcon = "new_device";
    public static final String devicePressIcon = "new_device_press";

    public static final String squareIcon = "new_light_universe";
    public static final String squarePressIcon = "new_light_universe_press";

    public static final String commIcon = "new_community";
    public static final String commPressIcon = "new_community_press";

    public static final String savvyBg = "new_bg_savvy_yellow_and_blue";
    public static final String savvyIcon = "new_savvy_user";
    public static final String savvyPressIcon = "new_savvy_user_press";

    public static final String profileBg = "new_bg_my_profile_blue";
    public static final String profileIcon = "new_profile";
    public static final String profilePressIcon = "new_profile_press";
    public static final String arrowIcon = "new_profile_icon_arrow_blue";


    public static final String hotSort = "new_testingclub_btn_sort_hot";
    public static final String timeSort = "new_testingclub_btn_sort_time";

    public static final String searchIcon = "new_home_forum_btn_search";

    @Keep
    public static class ActiveTimes {
        //时间是毫秒值
        private long start;
        private long end;

        /**
         * Both ends are inclusive: with start 1000 and end 2000, a now of 2000 is valid; the
         * default 0/0 window is never valid at current times.
         */
        public boolean isValid() {
            long now = System.currentTimeMillis();
            return now >= start && now <= end;
        }
    }

    @Keep
    public static class Skins {
        private String tag;
        // 类型:1图片，2颜色
        private int type;
        private String light;
        private String dark;

        public String getDark() {
            return dark;
        }

        public String getLight() {
            return light;
        }

        /**
         * A type other than 1 or 2 counts as neither color nor image, so both tag lookups skip the
         * entry.
         */
        public boolean isColor() {
            return type == 2;
        }

        public boolean isImg() {
            return type == 1;
        }
    }

    private List<Skins> skins;
    //是否下载成功
    private boolean isDownloadSuc;

    private ActiveTimes activeTimes;

    public List<Skins> getSkins() {
        return skins;
    }

    /**
     * An entry with the same tag but type 1 is skipped, and the search moves on to later entries.
     */
    public String[] getTagColor(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (skins == null || skins.isEmpty()) {
            return null;
        }
        // The loop variable shadows the field name; this.skins is the list that gets iterated.
        for (Skins skins : this.skins) {
            if (tag.equals(skins.tag) && skins.isColor()) {
                return new String[]{skins.getLight(), skins.getDark()};
            }
        }
        return null;
    }

    /**
     * Same search as getTagColor, but it only matches entries of type 1.
     */
    public String[] getTagImg(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        if (skins == null || skins.isEmpty()) {
            return null;
        }
        for (Skins skins : this.skins) {
            if (tag.equals(skins.tag) && skins.isImg()) {
                return new String[]{skins.getLight(), skins.getDark()};
            }
        }
        return null;
    }

    public boolean isDownloadSuc() {
        return isDownloadSuc;
    }

    /**
     * With no active window the skin is never valid.
     */
    public boolean isValid() {
        return activeTimes != null && activeTimes.isValid();
    }

    /**
     * True only while skins exist, the window covers now and no download has succeeded yet; once
     * setDownloadSuc(true) is called it turns false.
     */
    public boolean needDownload() {
        return skins != null && activeTimes != null && isValid() && !isDownloadSuc;
    }

    public void setDownloadSuc(boolean downloadSuc) {
        isDownloadSuc = downloadSuc;
    }
}
